package app.layout;

/**
 * The four directions a segment of an orthogonal path runs in. Each has the side code
 * (PortConstraint) of the node side that an edge leaving in this direction goes through.
 */
public enum Direction
{
	NORTH(PortConstraint.NORTH), EAST(PortConstraint.EAST), SOUTH(PortConstraint.SOUTH), WEST(PortConstraint.WEST);

	private final int side;

	Direction(int side)
	{
		this.side = side;
	}

	public int getSide()
	{
		return side;
	}

	public boolean isHorizontal()
	{
		return this == EAST || this == WEST;
	}
}
