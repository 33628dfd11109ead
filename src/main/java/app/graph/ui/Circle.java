package app.graph.ui;

import java.awt.geom.Ellipse2D;

/**
 * The circle of a ripple and how far the ripple has run (0 to 1).
 */
class Circle extends Ellipse2D.Double
{
	final RippleAnimation ripple;
	double progress;

	Circle(RippleAnimation ripple)
	{
		this.ripple = ripple;
	}
}
