package app.graph.ui;

/**
 * A pointer event in graph coordinates; its type is the id of the mouse event it comes from.
 */
public class PointerEvent
{
	private final int type;
	private final double x;
	private final double y;

	public PointerEvent(int type, double x, double y)
	{
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public int getEventType()
	{
		return type;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}
}
