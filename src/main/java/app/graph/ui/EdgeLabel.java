package app.graph.ui;

import app.geom.Point;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * An edge's label, held by the edge's realizer. Its position places it along the realizer's path
 * from the source port through the bends to the target port: center (12) and anywhere (99) on the
 * middle of the path by length, head (10) near the target end and tail (11) near the source end,
 * clear of the end node; shead, stail and scentr (13, 15, 17) at the same places left of the path
 * as it runs to the target, thead, ttail and tcentr (14, 16, 18) right of it. A label given a
 * parameter keeps that place; one without placement lies on the middle of the path.
 */
public class EdgeLabel extends DrawItem
{
	/** How far a label keeps from the path beside it and from an end node. */
	static final double GAP = 2;

	Event owner;
	/** Whether a parameter placed the label: then its offset is its top-left corner in view coordinates. */
	private boolean free;

	public EdgeLabel(String text)
	{
		setText(text);
	}

	public Event getOwner()
	{
		return owner;
	}

	public double getX()
	{
		return place()[0];
	}

	public double getY()
	{
		return place()[1];
	}

	/** The parameter that puts the label's top-left corner at the given point in view coordinates. */
	public Object createParameter(double x, double y)
	{
		return new Point(x, y);
	}

	public void setParameter(Object parameter)
	{
		free = true;
		offsetX = ((Point) parameter).x;
		offsetY = ((Point) parameter).y;
	}

	// the top-left corner of the box
	private double[] place()
	{
		if (free || owner == null || owner.getGraph() == null)
			return new double[] {offsetX, offsetY};
		final List points = owner.getGraph().getPathList(owner.getEdge());
		double length = 0;
		for (int i = 1; i < points.size(); i++)
			length += Point.distance((Point) points.get(i - 1), (Point) points.get(i));
		int side = 0;
		switch (position)
		{
		case 13:
		case 15:
		case 17:
			side = 1;
			break;
		case 14:
		case 16:
		case 18:
			side = -1;
			break;
		}
		switch (position)
		{
		case 10:
		case 13:
		case 14:
			return clear(points, length, -1, length / 2, side, owner.getTargetContext());
		case 11:
		case 15:
		case 16:
			return clear(points, 0, 1, length / 2, side, owner.getSourceContext());
		default:
			return at(points, length / 2, side);
		}
	}

	// the box at length s along the path, moved on by step until it is clear of the end node or
	// reaches the middle
	private double[] clear(List points, double s, int step, double middle, int side, Context node)
	{
		final Rectangle2D box = new Rectangle2D.Double(node.getX() - GAP, node.getY() - GAP,
			node.getWidth() + 2 * GAP, node.getHeight() + 2 * GAP);
		double[] p = at(points, s, side);
		while ((middle - s) * step > 0 && box.intersects(p[0], p[1], preferredWidth, preferredHeight))
		{
			s += step;
			p = at(points, s, side);
		}
		return p;
	}

	// the box centred on the point at length s along the path, or beside it on the left (side 1)
	// or the right (side -1), GAP away
	private double[] at(List points, double s, int side)
	{
		Point a = (Point) points.get(0);
		Point b = a;
		double d = 0;
		for (int i = 1; i < points.size(); i++)
		{
			b = (Point) points.get(i);
			d = Point.distance(a, b);
			if (s <= d || i == points.size() - 1)
				break;
			s -= d;
			a = b;
		}
		final double ux = d == 0 ? 0 : (b.x - a.x) / d;
		final double uy = d == 0 ? 0 : (b.y - a.y) / d;
		final double off = side * (Math.abs(uy) * preferredWidth / 2 + Math.abs(ux) * preferredHeight / 2 + GAP);
		return new double[] {a.x + ux * s + uy * off - preferredWidth / 2,
			a.y + uy * s - ux * off - preferredHeight / 2};
	}
}
