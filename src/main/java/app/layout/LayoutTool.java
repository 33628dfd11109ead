package app.layout;

import app.geom.Point;
import app.graph.Node;

/**
 * Positions of nodes as layout code measures them.
 */
public class LayoutTool
{
	/** The center of the node's box. */
	public static Point getNodePosition(LayoutGraph graph, Node node)
	{
		return graph.getCenter(node);
	}
}
