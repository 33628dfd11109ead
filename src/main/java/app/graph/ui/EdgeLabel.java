package app.graph.ui;

/**
 * An edge's label, held by the edge's realizer. Until its edge realizer places it, its offset is
 * its top-left corner in view coordinates.
 */
public class EdgeLabel extends DrawItem
{
	Event owner;

	public EdgeLabel(String text)
	{
		this.text = text;
	}

	public Event getOwner()
	{
		return owner;
	}
}
