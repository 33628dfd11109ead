/*
 * Paints a Canvas into a 300 by 300 image and checks its pixels. An ImagePainter draws its image
 * unscaled, and an edge follows its bends. The labels of nodes and edges leave ink, and a preview
 * graph from DrawableHost is drawn over the view until it is hidden. A RippleLayer circle eases in
 * size and goes away once its animation ends.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class DrawablesTest
{
	/**
	 * Sizes the view before painting so that it covers the whole image; an RGB image reports every
	 * pixel with full alpha, hence the 0xff prefix in the checks.
	 */
	static BufferedImage paint(Canvas view)
	{
		view.setSize(300, 300);
		BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		view.paint(img.createGraphics());
		return img;
	}

	@Test
	void anImageIsPaintedUnscaledAtItsCornerAndKeepsItsBounds()
	{
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xff0000);
		image.setRGB(3, 2, 0x00ff00);
		Rectangle bounds = new Rectangle(50, 60, 100, 100);
		ImagePainter painter = new ImagePainter(image, bounds);
		Canvas view = new Canvas(new NodeMetrics());
		view.addDrawable(painter);
		BufferedImage img = paint(view);
		assertEquals(0xffff0000, img.getRGB(50, 60));
		assertEquals(0xff00ff00, img.getRGB(53, 62));
		// The 4 by 3 image ends at (53, 62), so the next pixel on the diagonal shows the white
		// background even though the bounds are 100 by 100.
		assertEquals(0xffffffff, img.getRGB(54, 63)); // unscaled

		painter.getBounds().translate(10, 10);
		// Moving the rectangle that getBounds returns leaves the painter's bounds unchanged.
		assertEquals(bounds, painter.getBounds());
	}

	@Test
	void theViewPaintsEdgesAlongTheirRealizersBendsAndTheLabelsOfNodesAndEdges()
	{
		NodeMetrics g = new NodeMetrics();
		Node a = g.createNode(), b = g.createNode();
		g.setLocation(b, 200, 200);
		app.graph.Edge e = g.createEdge(a, b);
		g.setPathList(e, java.util.Arrays.asList(new app.geom.Point(15, 15), new app.geom.Point(215, 15),
			new app.geom.Point(215, 215)));
		TextHost nodeLabel = new TextHost(g.getContext(b));
		nodeLabel.setText("W");
		g.getContext(b).addLabel(nodeLabel);
		EdgeLabel edgeLabel = new EdgeLabel("W");
		edgeLabel.setParameter(edgeLabel.createParameter(100, 100));
		g.getRealizer(e).addLabel(edgeLabel);
		BufferedImage img = paint(new Canvas(g));

		// The path's first and last points are the ends, which leaves the middle point as the only
		// bend.
		assertEquals(1, g.getRealizer(e).bendCount());
		assertEquals(0xff000000, img.getRGB(120, 15));
		// (120, 120) lies on the straight diagonal between the node centres, so white there shows
		// that the edge goes round through its bend.
		assertEquals(0xffffffff, img.getRGB(120, 120));
		assertTrue(darkPixels(img, 202, 202, 12, 26) > 0);
		assertTrue(darkPixels(img, 100, 100, 30, 20) > 0);
	}

	static int darkPixels(BufferedImage img, int x, int y, int w, int h)
	{
		// Counts the pixels in the w by h area whose red, green and blue are all below 128.
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				if ((img.getRGB(i, j) & 0x808080) == 0)
					n++;
		return n;
	}

	@Test
	void aPreviewGraphIsPaintedOverTheViewAndReportsItsBounds()
	{
		Canvas view = new Canvas(new NodeMetrics());
		DrawableHost host = new DrawableHost(view);
		NodeMetrics preview = host.showPreview();
		Node a = preview.createNode(), b = preview.createNode();
		preview.setLocation(a, 20, 20);
		preview.setLocation(b, 150, 40);
		preview.createEdge(a, b);
		BufferedImage img = paint(view);
		assertEquals(DefaultRenderer.NODE_FILL.getRGB(), img.getRGB(35, 35));
		assertEquals(DefaultRenderer.NODE_FILL.getRGB(), img.getRGB(165, 55));
		assertEquals(0xff000000, img.getRGB(20, 20));
		// With 30 by 30 nodes at (20, 20) and (150, 40), the bounds run from 20 to 180 across and
		// from 20 to 70 down.
		assertEquals(new Rectangle(20, 20, 160, 50), preview.getBounds());

		host.hidePreview();
		assertEquals(0xffffffff, paint(view).getRGB(35, 35));
	}

	@Test
	void aRippleShowsACircleThatEasesBetween50And100AndGoesAway() throws Exception
	{
		Canvas view = new Canvas(new NodeMetrics());
		view.setForeground(Color.blue);
		RippleLayer layer = new RippleLayer(view);
		SwingUtilities.invokeAndWait(() -> {
			RippleAnimation r = (RippleAnimation) layer.ripple(100, 100, false);
			assertSame(r, layer.getCurrentRipple());
			assertEquals(500, r.duration());
			// The circle starts 50 wide and centred on (100, 100), so its left edge is at 100 - 25
			// = 75.
			assertEquals(50, r.circle.getWidth());
			assertEquals(75, r.circle.getX());
			assertEquals(0xff0000ff, paint(view).getRGB(75, 100), "the circle at full colour");
			r.update(1);
			assertEquals(100, r.circle.getWidth(), 1e-9);
			assertEquals(100, r.circle.getCenterY(), 1e-9);

			RippleAnimation grow = new RippleAnimation(layer, view, true);
			grow.update(0);
			assertEquals(100, grow.circle.getWidth());
			grow.update(0.5);
			// At half time the width is 50 + 50 * 0.5^4 = 53.125.
			assertEquals(50 + 50 * (0.5 * 0.5 * 0.5 * 0.5), grow.circle.getWidth(), 1e-9);
		});
		// Polls the layer on the event thread every 50 ms, for up to 5 seconds, until the ripple
		// has cleared itself.
		long end = System.currentTimeMillis() + 5000;
		Object[] state = new Object[1];
		do
		{
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> state[0] = layer.getCurrentRipple());
		}
		while (state[0] != null && System.currentTimeMillis() < end);
		assertNull(state[0]);
		SwingUtilities.invokeAndWait(() -> assertEquals(0xffffffff, paint(view).getRGB(75, 100)));
	}
}
