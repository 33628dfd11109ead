/*
 * Paints labels through TextRenderer into a 100x100 ARGB image and checks, by counting ink, that
 * text stays inside the padded box, wraps to two rows, and ends a cropped last row in low dots
 * rather than a letter. It then checks that the measured text rectangle matches the inked columns.
 * The second test checks computeSize in each layout mode. The label, ink and FRC helpers come from
 * LabelRendererTest.
 */
package app.graph.ui;

import static app.graph.ui.LabelRendererTest.*;
import static org.junit.jupiter.api.Assertions.*;

import app.geom.Rect;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class TextRendererTest
{
	@Test
	void wrapsClipsAndEndsTheLastRowWithAnEllipsis()
	{
		// Six words cannot fit in two rows 62 wide, so this label is cropped; the one below fits
		// in two rows at y 50.
		TextHost cropped = label(0, 0, "WWW WWW WWW WWW WWW WWW");
		TextHost fitting = label(0, 50, "WWW WWW");
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (TextHost t : new TextHost[] {cropped, fitting})
		{
			t.renderer = TextRenderer.INSTANCE;
			t.padding = new Insets(3, 4, 3, 4);
			// Insets 3,4,3,4 on a 70x40 box leave x 4..66 for ink, and y 3..37 for the label at y
			// 0 or y 53..87 for the one at y 50.
			t.setSize(70, 40);
			TextRenderer.INSTANCE.paint(t, g);
		}
		// nothing outside the boxes less their insets; two rows in each
		assertEquals(0, ink(img, 0, 100, 0, 3) + ink(img, 0, 4, 0, 100) + ink(img, 66, 100, 0, 100)
			+ ink(img, 0, 100, 37, 53));
		// The two rows are split at the font's line height, and each must hold ink of more than
		// 30.
		int rowH = g.getFontMetrics(cropped.font).getHeight();
		assertTrue(ink(img, 4, 66, 3, 3 + rowH) > 30 && ink(img, 4, 66, 3 + rowH, 37) > 30);
		// the cropped label's last row ends in dots on the baseline, the fitting one in a W
		assertTrue(lastInkHeight(img, 3 + rowH, 37) <= 3);
		// A W in the fitting label's last row stands more than 5 pixels tall, while dots on the
		// baseline stay within 3.
		assertTrue(lastInkHeight(img, 53 + rowH, 87) > 5);

		// the measured text box is where the rows were inked
		TextRenderer r = TextRenderer.INSTANCE;
		Rect text = r.getTextRectangle(cropped);
		// Scans inward from both image edges over the cropped label's rows, y 0..40, for the first
		// and last inked columns.
		int left = 0, right = 99;
		while (ink(img, left, left + 1, 0, 40) == 0)
			left++;
		while (ink(img, right, right + 1, 0, 40) == 0)
			right--;
		// The 1.5 tolerance allows for antialiased glyph edges.
		assertEquals(left, text.getAnchorX(), 1.5);
		assertEquals(right + 1, text.getAnchorX() + text.getWidth(), 1.5);
		// Anchor y less height must be exactly 3 - 40 = -37: the top inset against the box height
		// 40. The layout bounds' anchor y is the full -40.
		assertEquals(3 - 40, text.getAnchorY() - text.getHeight(), 1e-9);
		assertEquals(-40, r.getLayoutBounds(cropped).getAnchorY(), 1e-9);
		// Without sizeFromText, the measured text rectangle has zero width.
		cropped.sizeFromText = false;
		assertEquals(0, r.getTextRectangle(cropped).getWidth(), 1e-9);
	}

	/**
	 * Layout mode 1 wraps at the node width; modes 0 and 2 take one row, with the width grown to
	 * fit.
	 */
	@Test
	void computeSizeTakesOneRowOrWrapsAtTheNodeWidth()
	{
		TextHost rows = label(0, 0, "a\nb\nc");
		TextHost empty = label(0, 0, "");
		rows.padding = new Insets(4, 5, 6, 7);
		empty.setSize(11, 13);
		rows.layoutMode = empty.layoutMode = 1;
		TextLayout a = new TextLayout("a", rows.font, FRC);
		// One row's height is the text layout's ascent plus descent plus leading.
		float rowH = a.getAscent() + a.getDescent() + a.getLeading();
		TextRenderer r = TextRenderer.INSTANCE;
		r.computeSize(rows, FRC);
		assertEquals(120, rows.preferredWidth, 1e-9, "the rows wrap at the width less the insets");
		// Top inset 4, three rows, a further 2, and bottom inset 6.
		assertEquals(4 + 3 * rowH + 2 + 6, rows.preferredHeight, 1e-3);
		r.computeSize(empty, FRC);
		// Empty text leaves the width 11 set by setSize.
		assertEquals(11, empty.preferredWidth, 1e-9, "empty text keeps its size");

		rows.text = "one row";
		TextLayout one = new TextLayout(rows.text, rows.font, FRC);
		for (byte mode : new byte[] {0, 2})
		{
			rows.layoutMode = mode;
			r.computeSize(rows, FRC);
			// Width is the advance plus insets 5 + 7 plus 3; height is one row plus insets 4 + 6
			// plus 3.
			assertEquals(one.getAdvance() + 12 + 3, rows.preferredWidth, 1e-3);
			assertEquals(rowH + 10 + 3, rows.preferredHeight, 1e-3);
		}
	}

	/** The height of the ink in the four rightmost inked columns between y0 and y1. */
	static int lastInkHeight(BufferedImage img, int y0, int y1)
	{
		// Walks left from the image's right edge to the last column with ink in the band.
		int x = img.getWidth() - 1;
		while (ink(img, x, x + 1, y0, y1) == 0)
			x--;
		int top = y0;
		// Finds the first and last rows inked in the four columns ending at x. The result is
		// inclusive, so a single inked row gives 1.
		while (ink(img, x - 3, x + 1, top, top + 1) == 0)
			top++;
		int bottom = y1 - 1;
		while (ink(img, x - 3, x + 1, bottom, bottom + 1) == 0)
			bottom--;
		return bottom - top + 1;
	}
}
