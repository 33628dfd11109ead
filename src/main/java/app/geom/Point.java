package app.geom;

/**
 * An immutable point. The four-argument form also carries two extra coordinates, z and w, that
 * layout code may use as spare values.
 */
public class Point
{
	public final double x;
	public final double y;
	public final double z;
	public final double w;

	public Point(double x, double y)
	{
		this(x, 0, y, 0);
	}

	/** The arguments are x, z, y and w, in that order. */
	public Point(double x, double z, double y, double w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public static double distance(Point a, Point b)
	{
		return Math.hypot(a.x - b.x, a.y - b.y);
	}

	public double distanceTo(Point p)
	{
		return distance(this, p);
	}

	public static Point midpoint(Point a, Point b)
	{
		return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Point))
			return false;
		Point p = (Point) o;
		return p.x == x && p.y == y && p.z == z && p.w == w;
	}

	public int hashCode()
	{
		long h = Double.doubleToLongBits(x) * 31 + Double.doubleToLongBits(y);
		return (int) (h ^ (h >>> 32));
	}

	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
