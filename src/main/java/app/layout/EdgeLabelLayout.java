package app.layout;

/**
 * The box of an edge label: its size, and where its center lies, as the point at the given ratio
 * of the edge's path length moved by an offset.
 */
public class EdgeLabelLayout
{
	private final double width;
	private final double height;
	private final double ratio;
	private final double offsetX;
	private final double offsetY;

	public EdgeLabelLayout(double width, double height, double ratio, double offsetX, double offsetY)
	{
		this.width = width;
		this.height = height;
		this.ratio = ratio;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}

	public double getRatio()
	{
		return ratio;
	}

	public double getOffsetX()
	{
		return offsetX;
	}

	public double getOffsetY()
	{
		return offsetY;
	}
}
