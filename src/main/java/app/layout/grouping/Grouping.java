package app.layout.grouping;

import app.graph.DataMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;

/**
 * The group hierarchy of a graph, read from its data providers under the GroupingKeys.
 */
public class Grouping
{
	private final LayoutGraph graph;
	private final DataMap parents;
	private final DataMap groups;

	public Grouping(LayoutGraph graph)
	{
		this.graph = graph;
		parents = graph.getDataProvider(GroupingKeys.PARENT_NODE_KEY);
		groups = graph.getDataProvider(GroupingKeys.GROUP_NODE_KEY);
	}

	/** Whether the graph names parents for its nodes. */
	public static boolean isGrouped(LayoutGraph graph)
	{
		return graph.getDataProvider(GroupingKeys.PARENT_NODE_KEY) != null;
	}

	public Node getParent(Node node)
	{
		return parents == null ? null : (Node) parents.get(node);
	}

	public boolean isGroupNode(Node node)
	{
		return groups != null && groups.getBool(node);
	}

	public NodeList getChildren(Node node)
	{
		NodeList children = new NodeList();
		for (NodeCursor c = graph.nodes(); c.ok(); c.next())
			if (getParent(c.node()) == node)
				children.add(c.node());
		return children;
	}
}
