package app.graph;

/**
 * A list of nodes.
 */
public class NodeList extends CellList
{
	public NodeList()
	{
	}

	public NodeCursor nodes()
	{
		return new NodeCursor(this);
	}
}
