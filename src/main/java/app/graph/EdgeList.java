package app.graph;

/**
 * A list of edges.
 */
public class EdgeList extends CellList
{
	public EdgeList()
	{
	}

	/** A list of the edges the cursor walks from its position on. */
	public EdgeList(EdgeCursor c)
	{
		for (; c.ok(); c.next())
			add(c.edge());
	}

	public EdgeCursor cursor()
	{
		return new EdgeCursor(new CellList[] {this});
	}

	public EdgeCursor edges()
	{
		return cursor();
	}

	public Edge firstEdge()
	{
		return isEmpty() ? null : (Edge) firstCell().getValue();
	}
}
