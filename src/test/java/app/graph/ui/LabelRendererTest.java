/*
 * Exercises LabelRenderer directly on TextHost labels attached to nodes of one shared NodeMetrics.
 * computeSize must run first, because the rectangle, paint, bounds and hit-test calls read the
 * preferredWidth, preferredHeight and content it fills in. The first test checks sizes, text and
 * icon rectangles, painted pixels, bounds and hits for plain labels. The second test checks that
 * paint leaves the caller's colour, stroke and transform unchanged, and checks how a selected
 * label and a rotated label are drawn and hit.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import javax.swing.ImageIcon;
import org.junit.jupiter.api.Test;

class LabelRendererTest
{
	/**
	 * Every size computation uses this one render context, so measured line widths agree across
	 * the assertions.
	 */
	static final FontRenderContext FRC = DrawItem.defaultContext();
	/**
	 * The graph is shared by all tests, but each label() call adds a new node, so no two labels
	 * share a context.
	 */
	static final NodeMetrics GRAPH = new NodeMetrics();

	/** A label at the top-left corner of a new 120 x 60 node of the view graph at (x, y). */
	static TextHost label(double x, double y, String text)
	{
		Context c = GRAPH.getContext(GRAPH.createNode());
		c.setLocation(x, y);
		c.setSize(120, 60);
		TextHost t = new TextHost(c);
		t.setOffset(0, 0);
		t.text = text;
		return t;
	}

	/**
	 * A fully opaque red 16 x 10 image; its width and height appear in the size arithmetic below.
	 */
	static ImageIcon redIcon()
	{
		BufferedImage i = new BufferedImage(16, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = i.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 16, 10);
		return new ImageIcon(i);
	}

	/**
	 * Counts the pixels in [x0, x1) x [y0, y1) that have any alpha and a blue channel below 128.
	 * The test uses this to measure how long the drawn underline is.
	 */
	static int ink(BufferedImage img, int x0, int x1, int y0, int y1)
	{
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((img.getRGB(x, y) >>> 24) > 0 && (img.getRGB(x, y) & 0xff) < 128)
					n++;
		return n;
	}

	@Test
	void sizesPaintsAndMeasuresPlainLabels()
	{
		// The text splits into three lines. The empty middle line still takes one line height.
		TextHost lines = label(10, 20, "a\n\nb");
		// The insets are top 2, left 3, bottom 4, right 5, which adds 8 to the width and 6 to the
		// height.
		lines.padding = new Insets(2, 3, 4, 5);
		lines.underlined = true;
		TextHost iconLabel = label(10, 100, "ab");
		iconLabel.icon = redIcon();
		TextHost empty = label(0, 0, ""), fixed = label(0, 0, "a long text");
		empty.icon = redIcon();
		// With layoutMode 4 the size set by setSize is kept, and the text is not measured.
		fixed.layoutMode = 4;
		fixed.setSize(7, 9);
		LabelRenderer r = LabelRenderer.INSTANCE;
		for (TextHost t : new TextHost[] {lines, iconLabel, empty, fixed})
			r.computeSize(t, FRC);

		List content = (List) lines.content;
		TextLine a = (TextLine) content.get(0), ab = (TextLine) iconLabel.content;
		double lineH = a.ascent + a.descent;
		assertEquals(3, content.size());
		// The width is the widest line plus 3 + 5 padding.
		assertEquals(Math.max(a.width, ((TextLine) content.get(2)).width) + 8, lines.preferredWidth, 1e-9);
		assertEquals(3 * lineH + 6, lines.preferredHeight, 1e-9);
		// The icon's 16 pixels and a 4-pixel gap are added beside the text width.
		assertEquals(ab.width + 16 + 4, iconLabel.preferredWidth, 1e-9);
		// Without text only the icon's 16 x 10 area is left; no gap is added.
		assertEquals(16 * 10, empty.preferredWidth * empty.preferredHeight, 1e-9, "no gap without text");
		assertEquals(7 * 9, fixed.preferredWidth * fixed.preferredHeight, 1e-9);

		// rectangles are relative to the anchor, the lower-left corner
		app.geom.Rect t = r.getTextRectangle(lines);
		// The x value is left padding 3 plus the first line's centring within the content width.
		// The y value is minus the bottom padding 4, because the anchor is the lower-left corner.
		assertEquals(3 + (lines.preferredWidth - 8 - a.width) / 2, t.getAnchorX(), 1e-9);
		assertEquals(-4, t.getAnchorY(), 1e-9);
		assertEquals(3 * lineH, t.getHeight(), 1e-9);
		// With an icon, the text starts after 16 + 4 = 20.
		assertEquals(20, r.getTextRectangle(iconLabel).getAnchorX(), 1e-9);

		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		r.paint(lines, g);
		r.paint(iconLabel, g);
		// the last underline spans the text width; the icon sits left of the gap
		int underY = (int) (20 + 2 + 3 * lineH);
		// Scanning from x = 13 (label x 10 plus left padding 3), the underline must cover the
		// content width to within 1 pixel.
		assertEquals(lines.preferredWidth - 8, ink(img, 13, 100, underY - 1, underY + 1), 1);
		// The icon rectangle is relative to the lower-left anchor, so adding preferredHeight and
		// subtracting the icon height 10 turns it into a top y within the label.
		int iconTop = 100 + (int) Math.ceil(r.getIconRectangle(iconLabel).getAnchorY() + iconLabel.preferredHeight - 10);
		assertEquals(Color.RED.getRGB(), img.getRGB(11, iconTop + 1));
		// x = 28 lies in the 4-pixel gap after the icon (26 to 30), which stays transparent.
		assertEquals(0, img.getRGB(11 + 16 + 1, iconTop + 1));

		// A negative width makes the rectangle empty, and the result shows that the first
		// expansion yields exactly the label bounds instead of also taking in the origin.
		Rectangle2D grown = new Rectangle2D.Double(0, 0, -1, -1);
		r.expandBounds(lines, grown);
		assertEquals(new Rectangle2D.Double(10, 20, lines.preferredWidth, lines.preferredHeight), grown);
		r.expandBounds(iconLabel, grown);
		// The union now reaches from y = 20 down to 100 + the icon label's height.
		assertEquals(100 + iconLabel.preferredHeight - 20, grown.getHeight(), 1e-9);
		// The right edge at x = 10 + width counts as a hit, while x = 9.5 lies just left of the
		// label.
		assertTrue(r.contains(iconLabel, 10 + iconLabel.preferredWidth, 100));
		assertFalse(r.contains(iconLabel, 9.5, 101));
	}

	@Test
	void paintTurnsRotatedLabelsOnACopyAndDrawShapeRestoresTheGraphics()
	{
		// Empty text with a fixed 40 x 10 size makes the pixel positions exact.
		TextHost straight = label(10, 10, "");
		straight.lineColor = Color.BLUE;
		// A selected label gets a white ring 2 pixels outside it, with black beyond that, checked
		// at y = 8 and y = 7.
		straight.selected = true;
		TextHost turned = label(80, 50, "");
		turned.rotation = 90;
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.ORANGE);
		Stroke stroke = new BasicStroke(5);
		g.setStroke(stroke);
		for (TextHost t : new TextHost[] {straight, turned})
		{
			t.setSize(40, 10);
			t.fillColor = Color.GREEN;
			LabelRenderer.INSTANCE.paint(t, g);
		}
		// The 5-pixel stroke and orange colour set above must survive both paint calls.
		assertEquals(Color.ORANGE, g.getColor());
		assertSame(stroke, g.getStroke());
		assertEquals(new AffineTransform(), g.getTransform());

		// The straight label covers x 10 to 50 and y 10 to 20: (30, 15) is fill, and (30, 10) is
		// the top border in lineColor.
		assertEquals(Color.GREEN.getRGB(), img.getRGB(30, 15));
		assertEquals(Color.BLUE.getRGB(), img.getRGB(30, 10));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(30, 8), "white ring 2 px outside");
		assertEquals(Color.BLACK.getRGB(), img.getRGB(30, 7));
		// turned by 90 degrees about its centre (100, 55): 10 wide and 40 high
		assertEquals(Color.GREEN.getRGB(), img.getRGB(100, 37));
		assertEquals(0, img.getRGB(84, 55));
		// getBounds reports the turned extent, so x = 95 and not 80.
		assertEquals(95, turned.getBounds().x, 1e-9);
		// (100, 73) lies inside y 35 to 75, while (117, 55) lies outside x 95 to 105.
		assertTrue(LabelRenderer.INSTANCE.contains(turned, 100, 73));
		assertFalse(LabelRenderer.INSTANCE.contains(turned, 117, 55));
	}
}
