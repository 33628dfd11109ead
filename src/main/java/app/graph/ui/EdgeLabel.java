package app.graph.ui;

import app.geom.Point;

/**
 * An edge's label, held by the edge's realizer. Until its edge realizer places it, its offset is
 * its top-left corner in view coordinates.
 */
public class EdgeLabel extends DrawItem
{
	Event owner;

	public EdgeLabel(String text)
	{
		this.text = text;
	}

	public Event getOwner()
	{
		return owner;
	}

	/** The parameter that puts the label's top-left corner at the given point in view coordinates. */
	public Object createParameter(double x, double y)
	{
		return new Point(x, y);
	}

	public void setParameter(Object parameter)
	{
		offsetX = ((Point) parameter).x;
		offsetY = ((Point) parameter).y;
	}
}
