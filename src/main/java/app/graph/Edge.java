package app.graph;

import app.layout.LayoutGraph;

/**
 * A directed edge between two nodes of one graph.
 */
public class Edge
{
	LayoutGraph graph;
	ListCell cell;
	Node source;
	Node target;
	ListCell sourceCell;
	ListCell targetCell;

	public Edge(LayoutGraph graph, Node source, Node target)
	{
		this.graph = graph;
		this.source = source;
		this.target = target;
	}

	public LayoutGraph getGraph()
	{
		return graph;
	}

	public Node source()
	{
		return source;
	}

	public Node target()
	{
		return target;
	}

	/** The other end of the edge, seen from the given one. */
	public Node opposite(Node n)
	{
		return n == source ? target : source;
	}

	public boolean isSelfLoop()
	{
		return source == target;
	}

	// wiring used by the graph
	public static void attach(Edge e, ListCell cell)
	{
		e.cell = cell;
	}

	public static ListCell cellOf(Edge e)
	{
		return e.cell;
	}

	public static void detach(Edge e)
	{
		e.cell = null;
		e.graph = null;
	}

	/** Moves the ends of the edge; the caller unlinks it before and links it after. */
	public static void setEnds(Edge e, Node source, Node target)
	{
		e.source = source;
		e.target = target;
	}
}
