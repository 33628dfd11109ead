package app.graph.ui;

import app.graph.CellList;

/**
 * The bend list of an edge realizer, from the source end to the target end.
 */
public class ItemList extends CellList
{
	public Object first()
	{
		return getCell(0).getValue();
	}

	public Object last()
	{
		return getCell(size() - 1).getValue();
	}

	public Object elementAt(int index)
	{
		return getCell(index).getValue();
	}

	public Node firstNode()
	{
		return (Node) first();
	}
}
