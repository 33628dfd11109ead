package app.graph;

/**
 * Walks the nodes of a cell list, live.
 */
public class NodeCursor
{
	private ListCell cell;

	public NodeCursor(CellList list)
	{
		cell = list.firstCell();
	}

	public boolean ok()
	{
		return cell != null;
	}

	public void next()
	{
		cell = cell.next();
	}

	public Node node()
	{
		return (Node) cell.getValue();
	}
}
