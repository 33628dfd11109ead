package app.graph;

/**
 * Walks the edges of one or more cell lists, live: an edge added behind the cursor's position is
 * met, a removed one is not.
 */
public class EdgeCursor
{
	private final CellList[] lists;
	private int listIndex;
	private ListCell cell;

	public EdgeCursor(CellList[] lists)
	{
		this.lists = lists;
		toFirst();
	}

	public boolean ok()
	{
		return cell != null;
	}

	public void next()
	{
		cell = cell.next();
		while (cell == null && listIndex + 1 < lists.length)
			cell = lists[++listIndex].firstCell();
	}

	private void toFirst()
	{
		listIndex = 0;
		cell = lists.length == 0 ? null : lists[0].firstCell();
		while (cell == null && listIndex + 1 < lists.length)
			cell = lists[++listIndex].firstCell();
	}

	public Edge edge()
	{
		return (Edge) cell.getValue();
	}

	public int size()
	{
		int n = 0;
		for (int i = 0; i < lists.length; i++)
			n += lists[i].size();
		return n;
	}
}
