package app.layout;

/**
 * The four directions a segment of an orthogonal path runs in.
 */
public enum Direction
{
	NORTH, EAST, SOUTH, WEST;

	public boolean isHorizontal()
	{
		return this == EAST || this == WEST;
	}
}
