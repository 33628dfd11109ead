package app.layout;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.EdgeCursor;
import app.graph.Node;

/**
 * Measures for layout code.
 */
public class LayoutUtil
{
	/** The box around the node's rectangle and the end points its edges have at the node. */
	public static Rectangle getBoundingBox(LayoutGraph graph, Node node)
	{
		Rectangle r = graph.getRectangle(node);
		double x0 = r.x, y0 = r.y, x1 = r.x + r.width, y1 = r.y + r.height;
		for (int end = 0; end < 2; end++)
		{
			for (EdgeCursor c = end == 0 ? node.outEdges() : node.inEdges(); c.ok(); c.next())
			{
				Point p = end == 0 ? graph.getSourcePoint(c.edge()) : graph.getTargetPoint(c.edge());
				x0 = Math.min(x0, p.x);
				y0 = Math.min(y0, p.y);
				x1 = Math.max(x1, p.x);
				y1 = Math.max(y1, p.y);
			}
		}
		return new Rectangle(x0, y0, x1 - x0, y1 - y0);
	}
}
