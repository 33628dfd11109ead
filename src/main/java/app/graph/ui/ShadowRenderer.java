package app.graph.ui;

import app.geom.Rect;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Paints a label through another renderer, with a translucent shadow of its box beneath it,
 * offset down and to the right.
 */
class ShadowRenderer extends AbstractRenderer
{
	static final Color SHADOW = new Color(0, 0, 0, 96);
	static final double OFFSET = 3;

	private final Renderer2 renderer;

	ShadowRenderer(Renderer2 renderer)
	{
		this.renderer = renderer;
	}

	public void drawShape(DrawItem d, Graphics2D g, double x, double y, double width, double height)
	{
		Paint oldPaint = g.getPaint();
		Rectangle2D.Double box = RenderScratch.get().rect;
		box.setFrame(x + OFFSET, y + OFFSET, width, height);
		g.setPaint(SHADOW);
		g.fill(box);
		g.setPaint(oldPaint);
		renderer.drawShape(d, g, x, y, width, height);
	}

	public void paintText(DrawItem d, Graphics2D g, double x, double y, double width, double height)
	{
		renderer.paintText(d, g, x, y, width, height);
	}

	public void computeSize(DrawItem d, FontRenderContext frc)
	{
		renderer.computeSize(d, frc);
	}

	public Rect getTextRectangle(DrawItem d)
	{
		return asPainted(d, renderer.getTextRectangle(d));
	}

	public Rect getLayoutBounds(DrawItem d)
	{
		return asPainted(d, renderer.getLayoutBounds(d));
	}

	// the other renderer's box as this one paints the label: an enabled renderer paints an
	// upside-down label upright, so the box is mirrored unless the other renderer mirrors it too
	private Rect asPainted(DrawItem d, Rect r)
	{
		boolean mirrored = renderer instanceof AbstractRenderer && ((AbstractRenderer) renderer).getEnabled();
		return getEnabled() != mirrored ? mirror(d, r) : r;
	}
}
