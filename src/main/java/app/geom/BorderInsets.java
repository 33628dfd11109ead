package app.geom;

/**
 * The widths of the four borders of a box.
 */
public class BorderInsets
{
	public final double top;
	public final double left;
	public final double bottom;
	public final double right;

	/** The arguments are top, bottom, left and right, in that order. */
	public BorderInsets(double top, double bottom, double left, double right)
	{
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public BorderInsets(java.awt.Insets insets)
	{
		this(insets.top, insets.bottom, insets.left, insets.right);
	}
}
