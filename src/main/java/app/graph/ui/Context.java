package app.graph.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * A node realizer: the box of a node on screen, with its top-left corner and its size.
 */
public class Context
{
	/** Global switches that the control flow of the renderers and handlers reads; all off. */
	public static boolean debugMode = false;
	public static boolean again = false;
	public static boolean flag = false;
	public static boolean enabled = false;

	double x;
	double y;
	double width = 30;
	double height = 30;
	NodeMetrics graph;
	private final List labels = new ArrayList();

	public NodeMetrics getGraph()
	{
		return graph;
	}

	public TextHost getLabel(int index)
	{
		return (TextHost) labels.get(index);
	}

	public int labelCount()
	{
		return labels.size();
	}

	public void addLabel(TextHost label)
	{
		labels.add(label);
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}

	public double getCenterX()
	{
		return getX() + getWidth() / 2;
	}

	public double getCenterY()
	{
		return getY() + getHeight() / 2;
	}

	public void setLocation(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public void setSize(double width, double height)
	{
		this.width = width;
		this.height = height;
	}

	/** The distance from the center of the box to its top side. */
	public double getOffset()
	{
		return getHeight() / 2;
	}

	/** A new realizer of this one's kind at this one's position, with the template's size. */
	public Context createCopy(Context template)
	{
		Context c = new Context();
		c.setLocation(getX(), getY());
		c.setSize(template.getWidth(), template.getHeight());
		return c;
	}
}
