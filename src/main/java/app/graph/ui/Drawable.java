package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something a view paints over its graph, in graph coordinates.
 */
public interface Drawable
{
	void paint(Graphics2D g);

	Rectangle getBounds();

	/** Paints on a copy of the graphics, so that the view's own settings stay. */
	default void draw(Graphics2D g)
	{
		Graphics2D copy = (Graphics2D) g.create();
		try
		{
			paint(copy);
		}
		finally
		{
			copy.dispose();
		}
	}
}
