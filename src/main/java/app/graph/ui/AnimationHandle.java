package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * What an animation shows on a view; the view shows it through a DrawableWrapper.
 */
public interface AnimationHandle
{
	void paint(Graphics2D g);

	Rectangle getBounds();
}
