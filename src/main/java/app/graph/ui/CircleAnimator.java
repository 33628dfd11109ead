package app.graph.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Shows a ripple's circle on a view in the view's foreground colour, fading as the ripple runs.
 */
class CircleAnimator implements AnimationHandle
{
	private static final int STROKE = 2;
	private final Canvas view;
	private final Circle circle;

	CircleAnimator(Canvas view, Circle circle)
	{
		this.view = view;
		this.circle = circle;
	}

	public void paint(Graphics2D g)
	{
		Color c = view.getForeground();
		int alpha = (int) Math.round(255 * (1 - circle.progress));
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha));
		g2.setStroke(new BasicStroke(STROKE));
		g2.draw(circle);
		g2.dispose();
	}

	public Rectangle getBounds()
	{
		Rectangle r = circle.getBounds();
		r.grow(STROKE, STROKE);
		return r;
	}
}
