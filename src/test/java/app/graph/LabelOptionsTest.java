/*
 * Paints a graph with three labels: one with padding and selection, one with a shadow renderer,
 * and one with an HTML renderer that has its own editor pane. It then checks the painted pixels
 * and the label boxes. Last, it turns the shadowed label by 180 degrees and checks the boxes its
 * renderer reports.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Rect;
import app.geom.Rectangle;
import app.graph.ui.AbstractRenderer;
import app.graph.ui.Context;
import app.graph.ui.DefaultRenderer;
import app.graph.ui.HtmlLabelRenderer;
import app.graph.ui.NodeMetrics;
import app.graph.ui.Renderer2;
import app.graph.ui.TextHost;
import java.awt.Color;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import javax.swing.JEditorPane;
import org.junit.jupiter.api.Test;

/** A program outside the view package styles its labels and gives them its own renderers. */
class LabelOptionsTest
{
	private final NodeMetrics graph = new NodeMetrics();

	/**
	 * Builds a 100 by 40 node at (x, 20) with one label at offset zero, so each label's top-left
	 * corner sits at the node's corner.
	 */
	private TextHost label(double x, String text)
	{
		Context c = graph.getContext(graph.createNode());
		c.setLocation(x, 20);
		c.setSize(100, 40);
		TextHost t = new TextHost(c);
		t.setOffset(0, 0);
		t.setText(text);
		c.addLabel(t);
		return t;
	}

	@Test
	void paddingSelectionAndTheProgramsOwnRenderersShowWhenTheGraphIsPainted()
	{
		TextHost padded = label(20, "W");
		Rectangle bare = padded.getBox();
		padded.setPadding(new Insets(4, 6, 8, 10));
		padded.setSelected(true);
		padded.setBackground(Color.CYAN);
		TextHost shadowed = label(140, "W");
		Renderer2 shadow = AbstractRenderer.withShadow(new HtmlLabelRenderer());
		shadowed.setRenderer(shadow);
		shadowed.setFillColor(Color.WHITE);
		JEditorPane pane = new JEditorPane("text/html", "");
		TextHost html = label(260, "<html><b>bold</b></html>");
		html.setRenderer(new HtmlLabelRenderer(pane));
		BufferedImage img = new BufferedImage(400, 100, BufferedImage.TYPE_INT_ARGB);
		new DefaultRenderer().render(img.createGraphics(), graph);

		Rectangle p = padded.getBox(), s = shadowed.getBox(), h = html.getBox();
		// The insets are top 4, left 6, bottom 8 and right 10, so the width grows by 6 + 10 = 16
		// and the height by 4 + 8 = 12.
		assertEquals(bare.width + 16, p.width, 1e-9);
		assertEquals(bare.height + 12, p.height, 1e-9);
		assertEquals(Color.WHITE.getRGB(), img.getRGB(23, 18), "selection ring 2 px outside");
		assertEquals(Color.BLACK.getRGB(), img.getRGB(23, 17));
		assertEquals(0, img.getRGB(143, 18), "no ring without selection");
		// the shadow shows below the box, over the node's fill
		int under = (int) (20 + s.height) + 1;
		assertTrue((img.getRGB(145, under) >> 16 & 0xff) < 200);
		assertTrue(pane.getText().contains("<b>bold</b>"));
		int ink = 0;
		for (int x = 260; x < 260 + h.width; x++)
			for (int y = 20; y < 20 + h.height; y++)
				ink += (img.getRGB(x, y) & 0x808080) == 0 ? 1 : 0;
		assertTrue(ink > 10);

		// turned upside down, a shadowed label is painted upright: its boxes say so
		Rect text = shadow.getTextRectangle(shadowed);
		shadowed.setRotationAngle(180);
		Rect turned = shadow.getTextRectangle(shadowed);
		// Turning the label by 180 degrees mirrors the text anchor across the box width.
		assertEquals(s.width - text.getAnchorX(), turned.getAnchorX(), 1e-9);
		assertEquals(1, turned.getUpY());
		assertEquals(-s.height, shadow.getLayoutBounds(shadowed).getAnchorY(), 1e-9);
	}
}
