package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of an edge's path, from its source point through its bends to its target point.
 */
public class PointPath
{
	private final List points;

	public PointPath(List points)
	{
		this.points = new ArrayList(points);
	}

	public SegmentCursor lineSegments()
	{
		return new SegmentCursor(points);
	}
}
