package app.graph.ui;

import java.awt.BasicStroke;

/**
 * Strokes the renderers share.
 */
final class Strokes
{
	/** A solid line one unit wide, used for underlines. */
	static final BasicStroke DEFAULT = new BasicStroke(1);
}
