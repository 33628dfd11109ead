package app.graph.ui;

/**
 * A node's label. Its position places it on its node realizer's box: inside at one of the anchors
 * c, t, b, l, r, tl, tr, bl, br (codes 100 to 120), or outside at one of the compass positions n,
 * ne, e, se, s, sw, w, nw (codes 104 to 111), borderDistance away from the border. The free model
 * (4) keeps it at its offset from the box's top-left corner; a label without placement is centred.
 */
public class TextHost extends DrawItem
{
	// for the positions 100 to 120, where the label lies across and down the node's box: 0 before
	// it, 1 inside at its start, 2 centred, 3 inside at its end, 4 after it
	private static final String ACROSS = "222204402240222131313";
	private static final String DOWN = "231200440422222221133";

	private final Context context;
	/** How far the label keeps from its node's border. */
	double borderDistance;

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
		if (context == null)
			return offsetX;
		if (model == 4)
			return context.getX() + offsetX;
		double w = extent(preferredWidth, preferredHeight);
		return place(ACROSS, context.getX(), context.getWidth(), w) + (w - preferredWidth) / 2;
	}

	public double getY()
	{
		if (context == null)
			return offsetY;
		if (model == 4)
			return context.getY() + offsetY;
		double h = extent(preferredHeight, preferredWidth);
		return place(DOWN, context.getY(), context.getHeight(), h) + (h - preferredHeight) / 2;
	}

	// the length of the turned box on screen along the axis that length runs along unturned
	private double extent(double length, double across)
	{
		double a = Math.toRadians(rotation);
		return Math.abs(Math.cos(a)) * length + Math.abs(Math.sin(a)) * across;
	}

	// the start of a label of the given length along one axis of the node's box
	private double place(String table, double start, double size, double length)
	{
		int i = position - 100;
		switch (i < 0 || i >= table.length() ? '2' : table.charAt(i))
		{
		case '0':
			return start - borderDistance - length;
		case '1':
			return start + borderDistance;
		case '3':
			return start + size - borderDistance - length;
		case '4':
			return start + size + borderDistance;
		default:
			return start + (size - length) / 2;
		}
	}

	/** Places the label at the given distance from the top-left corner of its node realizer. */
	public void setOffset(double dx, double dy)
	{
		model = 4;
		offsetX = dx;
		offsetY = dy;
	}

	public void setBorderDistance(double distance)
	{
		borderDistance = distance;
	}
}
