package app.layout;

import app.geom.Point;
import java.util.List;

/**
 * The path of an edge: its end points relative to their node centers, and its bends.
 */
public class EdgeLayout
{
	Point sourcePoint;
	List bends;
	Point targetPoint;

	public EdgeLayout(Point sourcePoint, List bends, Point targetPoint)
	{
		this.sourcePoint = sourcePoint;
		this.bends = bends;
		this.targetPoint = targetPoint;
	}

	public Point getSourcePoint()
	{
		return sourcePoint;
	}

	public List getBends()
	{
		return bends;
	}

	public Point getTargetPoint()
	{
		return targetPoint;
	}
}
