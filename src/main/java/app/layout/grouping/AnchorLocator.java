package app.layout.grouping;

import app.graph.Node;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.LayoutGraph;

/**
 * The grouping of a graph while anchors are placed in it. It keeps the children of each group
 * node once they have been asked for, until it is disposed.
 */
public class AnchorLocator extends Grouping
{
	private final LayoutGraph graph;
	private final NodeMap children;

	public AnchorLocator(LayoutGraph graph)
	{
		super(graph);
		this.graph = graph;
		children = graph.createNodeMap();
	}

	public NodeList getChildren(Node node)
	{
		NodeList list = (NodeList) children.get(node);
		if (list == null)
		{
			list = super.getChildren(node);
			children.set(node, list);
		}
		return list;
	}

	/** Releases the children kept so far. */
	public void dispose()
	{
		graph.disposeNodeMap(children);
	}
}
