/*
 * An immutable axis-parallel box with closed containment tests and a strict overlap test, which
 * AreaSweep uses to report overlapping pairs. equals compares all four doubles exactly, and
 * hashCode mixes the same four, so equal rectangles hash alike.
 */
package app.geom;

/**
 * An axis-parallel rectangle given by its top-left corner and its size.
 */
public class Rectangle
{
	public final double x;
	public final double y;
	public final double width;
	public final double height;

	public Rectangle(double x, double y, double width, double height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}

	public Point getLocation()
	{
		return new Point(x, y);
	}

	public boolean contains(double px, double py)
	{
		// The border counts, so a corner point such as (x + width, y + height) is contained.
		return px >= x && py >= y && px <= x + width && py <= y + height;
	}

	public boolean contains(Point p)
	{
		return contains(p.x, p.y);
	}

	public boolean contains(Rectangle r)
	{
		return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
	}

	/** Whether the two rectangles overlap in an area of positive size. */
	public static boolean intersects(Rectangle a, Rectangle b)
	{
		// The test is strict, so boxes that only touch do not overlap: (0, 0, 10, 10) and (10, 0,
		// 5, 5) fail at 10 < 10.
		return a.x < b.x + b.width && b.x < a.x + a.width
			&& a.y < b.y + b.height && b.y < a.y + a.height;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Rectangle))
			return false;
		Rectangle r = (Rectangle) o;
		return r.x == x && r.y == y && r.width == width && r.height == height;
	}

	public int hashCode()
	{
		return Double.hashCode(x) * 31 + Double.hashCode(y) * 17 + Double.hashCode(width) * 7
			+ Double.hashCode(height);
	}

	public String toString()
	{
		return "(" + x + ", " + y + ", " + width + ", " + height + ")";
	}
}
