package app.graph;

import app.layout.LayoutGraph;

/**
 * A node of a graph. It keeps its incoming and outgoing edges.
 */
public class Node
{
	LayoutGraph graph;
	ListCell cell;
	final CellList inList = new CellList();
	final CellList outList = new CellList();

	public Node(LayoutGraph graph)
	{
		this.graph = graph;
	}

	public LayoutGraph getGraph()
	{
		return graph;
	}

	public EdgeCursor inEdges()
	{
		return new EdgeCursor(new CellList[] {inList});
	}

	public EdgeCursor outEdges()
	{
		return new EdgeCursor(new CellList[] {outList});
	}

	/** All edges at this node, outgoing first; a self-loop is met twice. */
	public EdgeCursor edges()
	{
		return new EdgeCursor(new CellList[] {outList, inList});
	}

	// wiring used by the graph
	public static void link(Edge e)
	{
		e.sourceCell = e.source.outList.append(e);
		e.targetCell = e.target.inList.append(e);
	}

	public static void unlink(Edge e)
	{
		e.source.outList.removeCell(e.sourceCell);
		e.target.inList.removeCell(e.targetCell);
	}

	public static void attach(Node n, ListCell cell)
	{
		n.cell = cell;
	}

	public static ListCell cellOf(Node n)
	{
		return n.cell;
	}

	public static void detach(Node n)
	{
		n.cell = null;
		n.graph = null;
	}
}
