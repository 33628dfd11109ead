package app.graph.ui;

import app.geom.Rectangle;
import javax.swing.Icon;

/**
 * A label: its text, its icon, whether it is shown, and its box in world coordinates.
 */
public class DrawItem
{
	private String text = "";
	private Icon icon;
	private boolean visible = true;
	private Rectangle box = new Rectangle(0, 0, 0, 0);

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public Icon getIcon()
	{
		return icon;
	}

	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public Rectangle getBox()
	{
		return box;
	}

	public void setBox(Rectangle box)
	{
		this.box = box;
	}
}
