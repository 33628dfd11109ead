/*
 * Wraps an AWT mouse event together with its point already converted to view coordinates; getX and
 * getY return that stored point, while every other getter reads straight through to the wrapped
 * event.
 */
package app.graph.ui;

import java.awt.event.MouseEvent;

/**
 * A mouse event of the view with its point in view coordinates.
 */
public class MouseEvent2
{
	private final MouseEvent event;
	private final double x;
	private final double y;

	public MouseEvent2(MouseEvent event, double x, double y)
	{
		this.event = event;
		this.x = x;
		this.y = y;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public int getId()
	{
		return event.getID();
	}

	public Object getSource()
	{
		return event.getSource();
	}

	public long getWhen()
	{
		return event.getWhen();
	}

	/**
	 * Returns the extended modifier mask from getModifiersEx, not the older getModifiers mask.
	 */
	public int getModifiers()
	{
		return event.getModifiersEx();
	}

	public int getClickCount()
	{
		return event.getClickCount();
	}

	public boolean isPopupTrigger()
	{
		return event.isPopupTrigger();
	}

	public int getButton()
	{
		return event.getButton();
	}
}
