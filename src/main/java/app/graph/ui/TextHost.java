package app.graph.ui;

/**
 * A node's label: its box lies at its offset from the top-left corner of its node realizer.
 */
public class TextHost extends DrawItem
{
	/** How an HTML label fits its node: 1 widens it, 2 heightens it, 3 does both. */
	byte position;
	private final Context context;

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
}
