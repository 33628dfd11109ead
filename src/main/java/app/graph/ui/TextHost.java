package app.graph.ui;

/**
 * A node's label: its box lies at its offset from the top-left corner of its node realizer.
 */
public class TextHost extends DrawItem
{
	private final Context context;
	/** How far the label keeps from its node's border. */
	double borderDistance;

	public TextHost(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public double getX()
	{
		return context == null ? offsetX : context.getX() + offsetX;
	}

	public double getY()
	{
		return context == null ? offsetY : context.getY() + offsetY;
	}

	/** Places the label at the given distance from the top-left corner of its node realizer. */
	public void setOffset(double dx, double dy)
	{
		offsetX = dx;
		offsetY = dy;
	}

	public void setBorderDistance(double distance)
	{
		borderDistance = distance;
	}
}
