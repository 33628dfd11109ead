package app.geom;

/**
 * An oriented box: its anchor is the lower-left corner, its up vector (of length 1) points from
 * the lower edge to the upper one. The fields x, y, width and height are its axis-parallel bounds.
 */
public class Rect
{
	public final double x;
	public final double y;
	public final double width;
	public final double height;

	private final double anchorX;
	private final double anchorY;
	private final double upX;
	private final double upY;
	private final double w;
	private final double h;

	/** An unrotated box whose lower-left corner is (x, y): up is (0, -1). */
	public Rect(double x, double y, double w, double h)
	{
		this(x, y, w, h, 0, -1);
	}

	public Rect(double anchorX, double anchorY, double w, double h, double upX, double upY)
	{
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.w = w;
		this.h = h;
		this.upX = upX;
		this.upY = upY;
		// the corners are the anchor plus w times the right vector (-upY, upX) plus h times up
		double rx = -upY * w, ry = upX * w, ux = upX * h, uy = upY * h;
		x = anchorX + Math.min(0, rx) + Math.min(0, ux);
		y = anchorY + Math.min(0, ry) + Math.min(0, uy);
		width = Math.abs(rx) + Math.abs(ux);
		height = Math.abs(ry) + Math.abs(uy);
	}

	public double getAnchorX()
	{
		return anchorX;
	}

	public double getAnchorY()
	{
		return anchorY;
	}

	public double getUpX()
	{
		return upX;
	}

	public double getUpY()
	{
		return upY;
	}

	/** The width of the box along its lower edge. */
	public double getWidth()
	{
		return w;
	}

	/** The height of the box along its up vector. */
	public double getHeight()
	{
		return h;
	}

	/** The left of the axis-parallel bounds. */
	public double getX()
	{
		return x;
	}

	/** The top of the axis-parallel bounds. */
	public double getY()
	{
		return y;
	}

	/** Whether the point lies in the box; closed says whether its border counts. */
	public boolean contains(double px, double py, boolean closed)
	{
		double dx = px - anchorX, dy = py - anchorY;
		double along = -dx * upY + dy * upX;
		double up = dx * upX + dy * upY;
		if (closed)
			return along >= 0 && along <= w && up >= 0 && up <= h;
		return along > 0 && along < w && up > 0 && up < h;
	}
}
