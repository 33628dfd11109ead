package app.geom;

import java.util.List;

/**
 * Walks the line segments between consecutive points of a path.
 */
public class SegmentCursor
{
	private final List points;
	private int index;

	public SegmentCursor(List points)
	{
		this.points = points;
	}

	public boolean ok()
	{
		return index + 1 < points.size();
	}

	public void next()
	{
		index++;
	}

	public LineSegment segment()
	{
		return new LineSegment((Point) points.get(index), (Point) points.get(index + 1));
	}
}
