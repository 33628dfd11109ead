package app.graph.ui;

import app.geom.Rect;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

/**
 * What a label asks of its renderer: to paint it, to size it and to tell where its text lies.
 * Rectangles are relative to the label's anchor.
 */
public interface Renderer2
{
	void paint(DrawItem d, Graphics2D g);

	void drawShape(DrawItem d, Graphics2D g, double x, double y, double width, double height);

	void paintText(DrawItem d, Graphics2D g, double x, double y, double width, double height);

	/** Sets the label's size as its layout mode says. */
	void computeSize(DrawItem d, FontRenderContext frc);

	Rect getTextRectangle(DrawItem d);

	/** The box the label is laid out in. */
	default Rect getLayoutBounds(DrawItem d)
	{
		return new Rect(0, 0, d.preferredWidth, d.preferredHeight);
	}
}
