package app.geom;

/**
 * A direction and length in the plane.
 */
public class Vector2D
{
	private double dx;
	private double dy;

	/** The vector that leads from one point to another. */
	public Vector2D(Point from, Point to)
	{
		dx = to.getX() - from.getX();
		dy = to.getY() - from.getY();
	}

	/** Scales the vector to length 1; a zero vector stays zero. */
	public void normalize()
	{
		double length = Math.hypot(dx, dy);
		if (length > 0)
		{
			dx /= length;
			dy /= length;
		}
	}

	public void scale(double factor)
	{
		dx *= factor;
		dy *= factor;
	}

	public static Point add(Point p, Vector2D v)
	{
		return new Point(p.getX() + v.dx, p.getY() + v.dy);
	}
}
