package app.layout;

/**
 * Binds an edge end to a side of its node. A strong constraint also keeps the end point that the
 * edge has.
 */
public class PortConstraint
{
	public static final int NORTH = 1;
	public static final int SOUTH = 2;
	public static final int EAST = 4;
	public static final int WEST = 8;
	/** All direction bits set: the end may leave at any side. */
	public static final int ANY_SIDE = 255;

	private final int side;
	private final boolean strong;

	public PortConstraint(int side, boolean strong)
	{
		this.side = side;
		this.strong = strong;
	}

	public int getSide()
	{
		return side;
	}

	public boolean isStrong()
	{
		return strong;
	}

	public boolean isAtNorth()
	{
		return side == NORTH;
	}

	public boolean isAtSouth()
	{
		return side == SOUTH;
	}

	public boolean isAtWest()
	{
		return side == WEST;
	}

	public boolean isAtAnySide()
	{
		return side == ANY_SIDE;
	}
}
