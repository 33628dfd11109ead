/*
 * Holds the two end points of one piece of a path, as SegmentCursor hands them out.
 */
package app.geom;

/**
 * A straight line between two points.
 */
public class LineSegment
{
	private final Point first;
	private final Point second;

	public LineSegment(Point first, Point second)
	{
		this.first = first;
		this.second = second;
	}

	public Point getFirstEnd()
	{
		return first;
	}

	public Point getSecondEnd()
	{
		return second;
	}
}
