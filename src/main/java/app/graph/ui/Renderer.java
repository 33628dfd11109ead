package app.graph.ui;

import java.awt.Graphics2D;

/**
 * Paints a view graph.
 */
public interface Renderer
{
	void render(Graphics2D g, NodeMetrics graph);
}
