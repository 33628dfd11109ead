package app.layout;

/**
 * A place where an edge end may meet its node: a side (direction code as in PortConstraint), a
 * cost, and for a fixed candidate the end point's offset to the node center.
 */
public class PortCandidate
{
	private final double xOffset;
	private final double yOffset;
	private final int direction;
	private final double cost;
	private final boolean fixed;

	public PortCandidate(double xOffset, double yOffset, int direction, double cost, boolean fixed)
	{
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.direction = direction;
		this.cost = cost;
		this.fixed = fixed;
	}

	/** A fixed candidate at the given offset, without cost. */
	public static PortCandidate create(double xOffset, double yOffset, int direction)
	{
		return createWithCost(xOffset, yOffset, direction, 0);
	}

	/** A fixed candidate at the given offset. */
	public static PortCandidate createWithCost(double xOffset, double yOffset, int direction, double cost)
	{
		return new PortCandidate(xOffset, yOffset, direction, cost, true);
	}

	public double getXOffset()
	{
		return xOffset;
	}

	public double getYOffset()
	{
		return yOffset;
	}

	public int getDirection()
	{
		return direction;
	}

	public double getCost()
	{
		return cost;
	}

	public boolean isFixed()
	{
		return fixed;
	}

	/** The constraint to the candidate's side, strong for a fixed candidate. */
	public PortConstraint toPortConstraint()
	{
		return new PortConstraint(direction, fixed);
	}
}
