package app.graph.ui;

import java.awt.Graphics2D;

/**
 * The mapping of a view: the graph point shown at the view's top-left corner and the zoom.
 */
public class Transform
{
	private final double x;
	private final double y;
	private final double zoom;

	public Transform(double x, double y, double zoom)
	{
		this.x = x;
		this.y = y;
		this.zoom = zoom;
	}

	public double toGraphX(int viewX)
	{
		return x + viewX / zoom;
	}

	public double toGraphY(int viewY)
	{
		return y + viewY / zoom;
	}

	/** Sets up the graphics so that graph coordinates can be painted. */
	public void apply(Graphics2D g)
	{
		g.scale(zoom, zoom);
		g.translate(-x, -y);
	}
}
