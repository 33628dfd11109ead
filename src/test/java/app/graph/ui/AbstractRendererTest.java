/*
 * Checks that withShadow returns an enabled renderer that paints a label's box over a shadow below
 * and to the right of it. A label turned by 180 degrees is painted exactly like the upright one,
 * while the plain renderer turns the label and casts no shadow.
 */
package app.graph.ui;

import static app.graph.ui.LabelRendererTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class AbstractRendererTest
{
	@Test
	void withShadowPaintsOverAShadowAndKeepsUpsideDownLabelsUpright()
	{
		Renderer2 shadowed = AbstractRenderer.withShadow(LabelRenderer.INSTANCE);
		assertTrue(((AbstractRenderer) shadowed).getEnabled());
		TextHost upright = label(10, 10, "shadow");
		TextHost upsideDown = label(10, 60, "shadow");
		TextHost plain = label(10, 110, "shadow");
		// The labels' tops are 50 pixels apart, at 10, 60 and 110; only the first two get the
		// shadow renderer, and the last two are turned.
		upright.renderer = upsideDown.renderer = shadowed;
		upsideDown.rotation = plain.rotation = 180;
		BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (TextHost t : new TextHost[] {upright, upsideDown, plain})
		{
			t.fillColor = Color.WHITE;
			t.renderer.computeSize(t, FRC);
			t.renderer.paint(t, g);
		}
		int w = (int) upright.preferredWidth, h = (int) upright.preferredHeight;
		for (int top : new int[] {10, 60})
		{
			// the box covers its shadow, which shows below and right of it
			assertEquals(Color.WHITE.getRGB(), img.getRGB(11, top + 1));
			assertEquals(0, img.getRGB(11, top + h + 1));
			assertEquals(ShadowRenderer.SHADOW.getRGB(), img.getRGB(10 + w + 1, top + h + 1));
		}
		// the upside-down label is painted as the upright one; without the shadow renderer it is
		// turned and casts no shadow
		int same = 0, turned = 0;
		for (int x = 10; x < 10 + w; x++)
			for (int y = 0; y < h; y++)
			{
				same += img.getRGB(x, 60 + y) == img.getRGB(x, 10 + y) ? 1 : 0;
				turned += img.getRGB(x, 110 + y) == img.getRGB(x, 10 + y) ? 0 : 1;
			}
		// Every pixel of the upside-down label matches the upright one, while the plain turned
		// label must differ in more than 10 pixels.
		assertEquals(w * h, same);
		assertTrue(turned > 10);
		assertEquals(0, img.getRGB(10 + w + 1, 110 + h + 1));
	}
}
