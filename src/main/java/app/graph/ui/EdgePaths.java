package app.graph.ui;

import app.graph.ListCell;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The route styles of edge realizers. Each method appends the path from src through the
 * realizer's bends to tgt and returns the style it drew.
 */
public final class EdgePaths
{
	public static final byte POLYLINE = 0;
	public static final byte ORTHOGONAL = 1;
	public static final byte SELF_LOOP = 2;

	private EdgePaths()
	{
	}

	/** Straight pieces from bend to bend. */
	static byte calculatePolyline(Event e, GeneralPath path, Point2D src, Point2D tgt)
	{
		path.moveTo(src.getX(), src.getY());
		for (ListCell c = e.path.firstCell(); c != null; c = c.next())
		{
			final Node b = (Node) c.getValue();
			path.lineTo(b.getX(), b.getY());
		}
		path.lineTo(tgt.getX(), tgt.getY());
		return POLYLINE;
	}

	/** Axis-parallel pieces: from each point horizontally, then vertically to the next one. */
	static byte calculateOrthogonal(Event e, GeneralPath path, Point2D src, Point2D tgt)
	{
		double x = src.getX();
		double y = src.getY();
		path.moveTo(x, y);
		for (ListCell c = e.path.firstCell(); c != null; c = c.next())
		{
			final Node b = (Node) c.getValue();
			corner(path, x, y, b.getX(), b.getY());
			x = b.getX();
			y = b.getY();
		}
		corner(path, x, y, tgt.getX(), tgt.getY());
		return ORTHOGONAL;
	}

	private static void corner(GeneralPath path, double x0, double y0, double x1, double y1)
	{
		if (x0 != x1 && y0 != y1)
			path.lineTo(x1, y0);
		path.lineTo(x1, y1);
	}

	/**
	 * A loop through the first bend: a cubic curve from src to tgt whose middle is the bend. Its
	 * control points lie level with each other, spread apart so that the curve opens into a loop.
	 */
	static byte calculateSelfLoop(Event e, GeneralPath path, Point2D src, Point2D tgt)
	{
		final Node b = e.path.firstNode();
		final double mx = (8 * b.getX() - src.getX() - tgt.getX()) / 6;
		final double my = (8 * b.getY() - src.getY() - tgt.getY()) / 6;
		final double spread = Math.max(10, Point2D.distance(b.getX(), b.getY(),
				(src.getX() + tgt.getX()) / 2, (src.getY() + tgt.getY()) / 2) / 2);
		path.moveTo(src.getX(), src.getY());
		path.curveTo(mx - spread, my, mx + spread, my, tgt.getX(), tgt.getY());
		return SELF_LOOP;
	}
}
