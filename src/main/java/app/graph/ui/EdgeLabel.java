package app.graph.ui;

/**
 * A label of an edge, held by the edge's realizer.
 */
public class EdgeLabel extends DrawItem
{
	Event owner;

	public EdgeLabel(String text)
	{
		setText(text);
	}

	public Event getOwner()
	{
		return owner;
	}
}
