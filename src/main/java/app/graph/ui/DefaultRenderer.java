package app.graph.ui;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints the edges along their realizers' paths and then the nodes as the boxes of their node
 * realizers, then the labels of both through their renderers.
 */
public class DefaultRenderer implements Renderer
{
	static final Color NODE_FILL = new Color(255, 204, 0);

	public void render(Graphics2D g, NodeMetrics graph)
	{
		g.setColor(Color.black);
		for (EdgeCursor c = graph.edges(); c.ok(); c.next())
			g.draw(graph.getRealizer(c.edge()).getPath());
		for (NodeCursor c = graph.nodes(); c.ok(); c.next())
		{
			Context ctx = graph.getContext(c.node());
			Rectangle2D box = new Rectangle2D.Double(ctx.getX(), ctx.getY(), ctx.getWidth(), ctx.getHeight());
			g.setColor(NODE_FILL);
			g.fill(box);
			g.setColor(Color.black);
			g.draw(box);
		}
		for (EdgeCursor c = graph.edges(); c.ok(); c.next())
		{
			Event r = graph.getRealizer(c.edge());
			for (int i = 0; i < r.labelCount(); i++)
				paintLabel(g, r.getLabel(i));
		}
		for (NodeCursor c = graph.nodes(); c.ok(); c.next())
		{
			Context ctx = graph.getContext(c.node());
			for (int i = 0; i < ctx.labelCount(); i++)
				paintLabel(g, ctx.getLabel(i));
		}
	}

	// the renderer sizes the label from its content, then paints it
	private static void paintLabel(Graphics2D g, DrawItem label)
	{
		label.renderer.computeSize(label, g.getFontRenderContext());
		label.renderer.paint(label, g);
	}
}
