package app.layout;

import app.geom.Point;
import app.geom.Rectangle;

/**
 * The box of a node, as the graph has it.
 */
public class NodeLayout
{
	private final Rectangle box;

	public NodeLayout(Rectangle box)
	{
		this.box = box;
	}

	public Point getCenter()
	{
		return new Point(box.x + box.width / 2, box.y + box.height / 2);
	}
}
