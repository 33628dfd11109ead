/*
 * Base renderer that paints draw items inside their possibly rotated bounds and fills, outlines
 * and highlights rectangles on a Graphics2D. paint builds the item's coordinate system from the
 * anchor and up vector of its bounds, then calls the item's paintContent, which can call
 * drawShape. drawShape asks the overridable paint and stroke hooks what to use and restores the
 * graphics state afterwards. The enabled flag, set by withShadow, changes how items whose up
 * vector points down are placed.
 */
package app.graph.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import app.geom.Rect;

public abstract class AbstractRenderer implements Renderer2 {
	
	final BasicStroke thinStroke = createStroke(1);
	final BasicStroke thickStroke = createStroke(3);
	
	/**
	 * Off by default; only when on do items with upY > 0 get the upright placement in paint.
	 */
	boolean enabled;	//false
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean val) {
		enabled = val;
	}
	
	public void paint(DrawItem d, Graphics2D g) {
		if (!d.visible)
			return;
		
		Rect r = d.getBounds();
		// With up (0, -1) the anchor is the bottom-left corner, so content starts height above it
		// and no transform is needed.
		if (r.getUpY() == -1) {	// up vector (0, -1): not rotated, paint directly
			double height = r.getHeight();
			d.paintContent(g, r.getAnchorX(), r.getAnchorY() - height, r.getWidth(), height);
			return;
		}

		// Transforms go on a copy that is disposed at the end, so the caller's graphics keep their
		// transform.
		Graphics2D g2 = (Graphics2D) g.create();
		double width = r.getWidth();
		double height = r.getHeight();
		double upX = r.getUpX();
		double upY = r.getUpY();
		
		// With up (0, 1) the other matrix would rotate the content 180° about the anchor, while
		// this one is the identity with origin (anchorX - width, anchorY), so the content stays
		// upright.
		if (getEnabled() && upY > 0) {
			g2.transform(new AffineTransform(upY, -upX, upX, upY,
					r.getAnchorX() - upY*width, r.getAnchorY() + upX*width));
			d.paintContent(g2, 0, 0, width, height);
		} else {
			// With up (0, -1) this matrix is a plain translation to (anchorX, anchorY - height),
			// which matches the fast path.
			g2.transform(new AffineTransform(-upY, upX, -upX, -upY,
					r.getAnchorX() + upX*height, r.getAnchorY() + upY*height));
			d.paintContent(g2, 0, 0, width, height);
		}
		
		g2.dispose();
	}
	
	public void drawShape(DrawItem d, Graphics2D g,
			double x, double y, double width, double height) {
		// Fill, outline and border all change paint, color or stroke, so these are put back at the
		// end.
		Color oldColor = g.getColor();
		Paint oldPaint = g.getPaint();
		Stroke oldStroke = g.getStroke();
		if (applyPaint(d, g)) {
			// The scratch rectangle is shared, so its frame is set again right before each use.
			Rectangle2D.Double f = RenderScratch.get().rect;
			f.setFrame(x, y, width, height);
			g.fill(f);
		}
		if (applyStroke(d, g)) {
			Rectangle2D.Double f = RenderScratch.get().rect;
			f.setFrame(x, y, width, height);
			g.draw(f);
		}
		drawBorder(d, g, x, y, width, height);
		g.setStroke(oldStroke);
		g.setPaint(oldPaint);
		g.setColor(oldColor);
	}
	
	protected void drawBorder(DrawItem d, Graphics2D g,
			double x, double y, double width, double height) {
		if (!isHighlighted(d, g))
			return;
		Rectangle2D.Double f = RenderScratch.get().rect;
		// The frame grows by 2 on every side; a thick black line under a thin white one gives a
		// white outline edged in black.
		f.setFrame(x-2, y-2, width+4, height+4);
		g.setColor(Color.BLACK);
		g.setStroke(thickStroke);
		g.draw(f);
		g.setStroke(thinStroke);
		g.setColor(Color.WHITE);
		g.draw(f);
	}
	
	protected boolean applyPaint(DrawItem d, Graphics2D g) {
		boolean highlighted = isHighlighted(d, g);
		Paint paint = getPaint(d, highlighted);
		// A null paint means no fill, and drawShape then skips filling.
		if (paint == null)
			return false;
		g.setPaint(paint);
		return true;
	}
	
	protected Paint getPaint(DrawItem d, boolean highlighted) {
		return getFillColor(d, highlighted);
	}
	
	protected Color getFillColor(DrawItem d, boolean highlighted) {
		return d.fillColor;
	}
	
	protected boolean applyStroke(DrawItem d, Graphics2D g) {
		boolean highlighted = isHighlighted(d, g);
		Paint paint = getStrokePaint(d, highlighted);
		if (paint == null)
			return false;
		g.setStroke(getStroke(d, highlighted));
		g.setPaint(paint);
		return true;
	}
	
	protected Stroke getStroke(DrawItem d, boolean highlighted) {
		return thinStroke;
	}
	
	protected Paint getStrokePaint(DrawItem d, boolean highlighted) {
		return getBorderColor(d, highlighted);
	}
	
	protected Color getBorderColor(DrawItem d, boolean highlighted) {
		return d.lineColor;
	}
	
	Rect mirror(DrawItem d, Rect r) {
		Rect s = d.getBounds();
		// When the bounds point down, r is reflected through them and its up vector reversed; for
		// example, bounds of 100 by 20 map anchor (10, -5) to (90, -15). Otherwise r comes back
		// unchanged.
		return (s.getUpY() > 0) ? new Rect(s.getWidth() - r.getAnchorX(), -s.getHeight() - r.getAnchorY(),
				r.getWidth(), r.getHeight(), -r.getUpX(), -r.getUpY()) : r;
	}
	
	private static BasicStroke createStroke(int width) {
		return new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.6f);
	}
	
	private static boolean isHighlighted(DrawItem d, Graphics2D g) {
		return DrawItem.isSelected(d, g);
	}
	
	public static Renderer2 withShadow(Renderer2 r) {
		AbstractRenderer a = new ShadowRenderer(r);
		a.setEnabled(true);
		return a;
	}

}
