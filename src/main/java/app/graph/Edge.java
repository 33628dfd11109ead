package app.graph;

/**
 * A directed edge between two nodes of one graph.
 */
public class Edge
{
	ListCell cell;
	Node source;
	Node target;
	ListCell sourceCell;
	ListCell targetCell;

	public Edge(Node source, Node target)
	{
		this.source = source;
		this.target = target;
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
	}

	/** Moves the ends of the edge; the caller unlinks it before and links it after. */
	public static void setEnds(Edge e, Node source, Node target)
	{
		e.source = source;
		e.target = target;
	}
}
