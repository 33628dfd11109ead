/*
 * Holds one bend of an edge realizer's path: a position that cannot change once built, plus the
 * edge realizer that owns it.
 */
package app.graph.ui;

/**
 * A bend of an edge realizer's path.
 */
public class Node
{
	private final Event owner;
	private final double x;
	private final double y;

	public Node(Event owner, double x, double y)
	{
		this.owner = owner;
		this.x = x;
		this.y = y;
	}

	public Event getOwner()
	{
		return owner;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}
}
