package app.graph.ui.grouping;

import app.graph.Node;
import app.graph.ui.CompositeContext;
import app.graph.ui.Context;
import app.graph.ui.NodeMetrics;
import java.util.HashMap;
import java.util.Map;

/**
 * The nesting of view graphs: a group node or a folder node holds an inner graph, which belongs
 * to the same hierarchy as the graph of the node. Both kinds of node have a CompositeContext made
 * of an open (group) realizer and a closed (folder) realizer; a group node shows the first, a
 * folder node the second.
 */
public class GraphHierarchy
{
	private final Map innerGraphs = new HashMap();

	/** The hierarchy of the given graph; a graph that has none gets a new one. */
	public static GraphHierarchy forGraph(NodeMetrics graph)
	{
		if (graph.getHierarchy() == null)
			graph.setHierarchy(new GraphHierarchy());
		return graph.getHierarchy();
	}

	/** Creates a node in the given graph and makes it a folder node. */
	public Node createFolderNode(NodeMetrics graph)
	{
		Node n = graph.createNode();
		convertToFolderNode(n);
		return n;
	}

	/** Gives the node a closed realizer and an empty inner graph. */
	public void convertToFolderNode(Node n)
	{
		setGroupContext(n, false);
		createInnerGraph(n);
	}

	/** Creates a node in the given graph with an open group realizer. */
	public Node createGroupNode(NodeMetrics graph)
	{
		Node n = graph.createNode();
		setGroupContext(n, true);
		return n;
	}

	/** Gives the group node its empty inner graph and returns the node. */
	public Node prepareGroupNode(Node n)
	{
		createInnerGraph(n);
		return n;
	}

	/** The inner graph of a group or folder node, or null for another node. */
	public NodeMetrics getInnerGraph(Node n)
	{
		return (NodeMetrics) innerGraphs.get(n);
	}

	private void createInnerGraph(Node n)
	{
		NodeMetrics inner = new NodeMetrics();
		inner.setBaseUrl(((NodeMetrics) n.getGraph()).getBaseUrl());
		inner.setHierarchy(this);
		innerGraphs.put(n, inner);
	}

	private static void setGroupContext(Node n, boolean open)
	{
		CompositeContext c = new CompositeContext(new Context[] {new GroupNodeContext(), new Context()});
		if (!open)
			c.setCurrentContext(c.getContext(1));
		((NodeMetrics) n.getGraph()).setContext(n, c);
	}
}
