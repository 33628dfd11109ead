package app.graph.ui.grouping;

import app.geom.BorderInsets;
import app.graph.ui.Context;

/**
 * The realizer of an open group node; it holds the border insets between its box and its
 * content.
 */
public class GroupNodeContext extends AutoBoundsContext
{
	private BorderInsets borderInsets = new BorderInsets(0, 0, 0, 0);

	public BorderInsets getBorderInsets()
	{
		return borderInsets;
	}

	public void setBorderInsets(BorderInsets borderInsets)
	{
		this.borderInsets = borderInsets;
	}

	public Context createCopy(Context template)
	{
		GroupNodeContext c = new GroupNodeContext();
		c.setLocation(getX(), getY());
		c.setSize(template.getWidth(), template.getHeight());
		c.setBorderInsets(borderInsets);
		c.setConsiderLabels(isConsiderLabels());
		return c;
	}
}
