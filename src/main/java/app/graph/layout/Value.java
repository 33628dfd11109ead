package app.graph.layout;

import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import java.util.HashMap;

/**
 * The node data of a view as it was taken: for each node, the box it had.
 */
public class Value extends HashMap
{
	public Value(LayoutGraph graph)
	{
		for (NodeCursor c = graph.nodes(); c.ok(); c.next())
			put(c.node(), graph.getRectangle(c.node()));
	}
}
