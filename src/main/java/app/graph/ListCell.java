package app.graph;

/**
 * A cell of a CellList: it holds one value and knows its neighbours.
 */
public class ListCell
{
	Object value;
	ListCell prev;
	ListCell next;

	ListCell(Object value)
	{
		this.value = value;
	}

	public Object getValue()
	{
		return value;
	}

	public ListCell next()
	{
		return next;
	}

	public ListCell prev()
	{
		return prev;
	}
}
