package app.graph.ui;

import java.awt.geom.Rectangle2D;

/**
 * The port of an edge end: a point given relative to the center of the end node's realizer.
 */
public class NodeRealizer
{
	final double dx;
	final double dy;

	public NodeRealizer(double dx, double dy)
	{
		this.dx = dx;
		this.dy = dy;
	}

	public double locationX(Context ctx)
	{
		return ctx.getCenterX() + dx;
	}

	public double locationY(Context ctx)
	{
		return ctx.getCenterY() + dy;
	}

	/** Adds the box of the node realizer and the port's location to rect. */
	public void unionBounds(Rectangle2D rect, Context ctx)
	{
		rect.add(new Rectangle2D.Double(ctx.getX(), ctx.getY(), ctx.getWidth(), ctx.getHeight()));
		rect.add(locationX(ctx), locationY(ctx));
	}
}
