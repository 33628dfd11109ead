/*
 * Runs each check against HtmlLabelRenderer both with its own component and with a given
 * JEditorPane. Sizing must match a JLabel's preferred size, and painting must stay inside the
 * label. The three fit modes must fill the node, and mouse moves and clicks must become hyperlink
 * events with URLs resolved against the document's base.
 */
package app.graph.ui;

import static app.graph.ui.LabelRendererTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkEvent.EventType;
import org.junit.jupiter.api.Test;

class HtmlLabelRendererTest
{
	static HtmlLabelRenderer[] bothModes()
	{
		return new HtmlLabelRenderer[] {new HtmlLabelRenderer(), new HtmlLabelRenderer(new JEditorPane("text/html", ""))};
	}

	@Test
	void sizesPaintsAndFitsHtmlLabelsInBothModes()
	{
		TextHost html = label(10, 10, "<html><b>bold</b><br>second row</html>");
		JLabel reference = new JLabel(html.text);
		reference.setFont(html.font);
		// A JLabel with the same HTML and font gives the preferred size that the default mode must
		// match, which is checked after the loop.
		Dimension pref = reference.getPreferredSize();
		// fit modes: the label fills its node (120 x 60) less padding and a side icon with its gap
		TextHost fit = label(0, 0, "<html>x</html>");
		fit.padding = new Insets(2, 2, 2, 2);
		fit.icon = redIcon();
		for (HtmlLabelRenderer r : bothModes())
		{
			r.computeSize(html, FRC);
			BufferedImage img = new BufferedImage(150, 80, BufferedImage.TYPE_INT_ARGB);
			r.paint(html, img.createGraphics());
			int h = (int) html.preferredHeight;
			// Ink must fall inside the label's box, and no row from two pixels below its bottom
			// down to the image's edge may have any.
			assertTrue(ink(img, 10, 10 + (int) html.preferredWidth, 10, 10 + h) > 20);
			assertEquals(0, ink(img, 0, 150, 12 + h, 80));

			// Mode 1 fixes the width to 120, mode 2 fixes the height to 60, and mode 3 scales the
			// label so that its area is exactly 120 by 60.
			fit.layoutMode = 1;
			r.computeSize(fit, FRC);
			assertEquals(120, fit.preferredWidth, 1e-9);
			fit.layoutMode = 2;
			r.computeSize(fit, FRC);
			assertEquals(60, fit.preferredHeight, 1e-9);
			assertTrue(fit.preferredWidth < 60);
			fit.layoutMode = 3;
			r.computeSize(fit, FRC);
			assertEquals(120 * 60, fit.preferredWidth * fit.preferredHeight, 1e-9);
		}
		new HtmlLabelRenderer().computeSize(html, FRC);
		assertEquals(pref, new Dimension((int) html.preferredWidth, (int) html.preferredHeight));
	}

	@Test
	void dispatchesHyperlinkEventsInBothModes()
	{
		TextHost links = label(10, 10, "<html><head><base href=\"http://example.com/docs/\"></head>"
			+ "<body><a href=\"one.html\">one</a> and <a href=\"two.html#b\">2</a></body></html>");
		TextHost plain = label(10, 50, "one and two");
		JPanel view = new JPanel();
		String one = "http://example.com/docs/one.html";
		for (HtmlLabelRenderer r : bothModes())
		{
			r.computeSize(links, FRC);
			r.computeSize(plain, FRC);
			List<HyperlinkEvent> events = new ArrayList<>();
			// Sweeps the label's middle row from left to right in steps of 2 pixels, so the
			// pointer enters and leaves the first link before it enters the second.
			double y = 10 + links.preferredHeight / 2;
			for (double x = 11; x < 10 + links.preferredWidth; x += 2)
				r.dispatchHyperlink(links, event(view, MouseEvent.MOUSE_MOVED, x, y), events::add);
			assertTrue(events.size() >= 3, events.toString());
			assertLink(events.get(0), EventType.ENTERED, one, links);
			assertLink(events.get(1), EventType.EXITED, one, links);
			// The relative href resolves against the base href and keeps its fragment.
			assertLink(events.get(2), EventType.ENTERED, "http://example.com/docs/two.html#b", links);
			assertSame(view, events.get(0).getSource());

			events.clear();
			// x 13 is near the label's left edge, inside the first link.
			r.dispatchHyperlink(links, event(view, MouseEvent.MOUSE_CLICKED, 13, y), events::add);
			assertLink(events.remove(0), EventType.ACTIVATED, one, links);
			// a click beside the links, or on a label without HTML, is no link
			r.dispatchHyperlink(links, event(view, MouseEvent.MOUSE_CLICKED, 13, y + 40), events::add);
			for (double x = 11; x < 10 + plain.preferredWidth; x += 4)
				r.dispatchHyperlink(plain, event(view, MouseEvent.MOUSE_CLICKED, x, 55), events::add);
			assertEquals(List.of(), events);
		}
	}

	static MouseEvent2 event(JPanel view, int id, double x, double y)
	{
		// Wraps a primary-button event with a click count of one, keeping the exact double
		// coordinates beside the rounded ints.
		return new MouseEvent2(new MouseEvent(view, id, 0, 0, (int) x, (int) y, 1, false, MouseEvent.BUTTON1), x, y);
	}

	static void assertLink(HyperlinkEvent e, EventType type, String url, DrawItem label)
	{
		// Compares the type and the URL as one string, so a failure shows both; the cast requires
		// every event to be a LabelHyperlinkEvent.
		assertEquals(type + url, e.getEventType() + String.valueOf(e.getURL()));
		assertSame(label, ((LabelHyperlinkEvent) e).getLabel());
	}
}
