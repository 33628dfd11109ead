/*
 * Checks that labels read from GraphML end up in the fields the label renderers read, and that
 * read labels are sized and placed by their anchors before anything is painted. The first test
 * loads a sample resource through GraphLoader and compares node and edge label fields with
 * expected values. The second test parses an inline XML string with XmlGraphReader and checks
 * label positions and boxes against the node geometry and the edge path. Each test builds its own
 * NodeMetrics, so the two tests share no state.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Rectangle;
import app.graph.Node;
import app.graphml.GraphLoader;
import app.graphml.reader.ParserConfig;
import app.graphml.reader.XmlGraphReader;
import java.awt.Color;
import java.awt.Font;
import java.io.StringReader;
import java.net.URL;
import javax.swing.ImageIcon;
import org.junit.jupiter.api.Test;

class LabelReadingTest
{
	@Test
	void sampleLabelsLandInTheFieldsTheRenderersRead() throws Exception
	{
		NodeMetrics graph = new NodeMetrics();
		// Icon paths in the file are resolved against this URL, so "a.png" must come back as a
		// sibling of the resource.
		URL url = getClass().getResource("/sample-graph.xml");
		new GraphLoader().load(graph, url.toString());
		Node[] nodes = graph.getNodeArray();
		// Nodes are taken in array order, and the assertions rely on that order matching the
		// sample file.
		Context a = graph.getContext(nodes[0]);
		TextHost l = a.getLabel(0);
		// A read label points back to the context that owns it, not to a copy.
		assertSame(a, l.getContext());
		assertEquals("A", l.text);
		assertTrue(l.renderer instanceof HtmlLabelRenderer);
		assertEquals(new Color(0xFFCC00), l.fillColor);
		// The expected colour has alpha 128, so the reader must keep the alpha channel as well as
		// the RGB value.
		assertEquals(new Color(0, 0, 255, 128), l.foreground);
		assertEquals(Color.BLACK, l.lineColor);
		assertEquals(new Font("Serif", Font.BOLD, 14), l.font);
		assertEquals(0, l.alignment);
		assertEquals(90, l.rotation);
		assertEquals(new URL(url, "a.png").toString(), ((ImageIcon) l.icon).getDescription());
		assertEquals(8, l.iconAlign);
		assertEquals(1, l.iconVAlign);
		assertEquals(6, l.iconGap);
		assertTrue(l.underlined);
		assertEquals(42, l.userData);
		assertEquals(4, l.layoutMode);
		assertEquals(30, l.preferredWidth);
		assertEquals(12, l.preferredHeight);
		assertEquals(1, l.model);
		assertEquals(117, l.position);
		// a compass anchor takes the given model, a free label its offset from the node
		TextHost north = a.getLabel(1);
		assertSame(LabelRenderer.INSTANCE, north.renderer);
		assertFalse(north.underlined);
		assertEquals(3, north.model);
		assertEquals(108, north.position);
		// The second node holds the free label: model 4, with getX and getY giving its offset.
		TextHost free = graph.getContext(nodes[1]).getLabel(0);
		assertEquals(4, free.model);
		assertEquals(110, free.getX());
		assertEquals(45, free.getY());
		assertEquals(2, free.borderDistance);
		// A hidden label is still read and kept, with visible set to false.
		assertFalse(free.visible);
		assertEquals("group", graph.getContext(nodes[2]).getLabel(0).text);

		// The first edge carries exactly two labels: one placed by model and position, the other
		// by a free offset of (50, 20).
		Event e = graph.getRealizer(graph.getEdgeArray()[0]);
		EdgeLabel ab = e.getLabel(0);
		assertSame(e, ab.getOwner());
		assertEquals("ab", ab.text);
		assertEquals(2, ab.model);
		assertEquals(14, ab.position);
		assertEquals(new URL(url, "e.png").toString(), ((ImageIcon) ab.icon).getDescription());
		EdgeLabel at = e.getLabel(1);
		assertEquals(50, at.getX());
		assertEquals(20, at.getY());
		assertEquals(2, e.labelCount());
	}

	@Test
	void readLabelsAreSizedAndPlacedByTheirAnchorsAndPositions() throws Exception
	{
		NodeMetrics graph = new NodeMetrics();
		// Node a is 100 x 60 at the origin. Its labels use no anchor, then br, tl, se, and s with
		// the 'sides' model. Node b gives the edge its target.
		new XmlGraphReader(new ParserConfig(graph)).parseReader(new StringReader("<graph>"
			+ "<node id='a' x='0' y='0' width='100' height='60'><label text='c'/>"
			+ "<label text='br' anchor='br' borderDistance='3'/><label text='tl' anchor='tl'/>"
			+ "<label text='se' anchor='se'/><label text='s' anchor='s' model='sides' borderDistance='2'/></node>"
			+ "<node id='b' x='300' y='10' width='40' height='40'/><edge source='a' target='b'>"
			+ "<label text='h' model='six_pos' position='head'/><label text='t' model='six_pos' position='tail'/>"
			+ "<label text='sh' model='six_pos' position='shead'/><label text='m'/></edge></graph>"));
		Context a = graph.getContext(graph.getNodeArray()[0]);
		TextHost c = a.getLabel(0), br = a.getLabel(1), tl = a.getLabel(2), se = a.getLabel(3), s = a.getLabel(4);
		// Sizes must be computed while reading, because the position checks below depend on them.
		assertTrue(c.preferredWidth > 0 && c.preferredHeight > 0, "sized before painting");
		// A label without an anchor is centred: x = (100 - width) / 2, so a width of 20 gives 40.
		assertEquals((100 - c.preferredWidth) / 2, c.getX(), 1e-9);
		assertEquals((60 - c.preferredHeight) / 2, c.getY(), 1e-9);
		// With borderDistance 3 the right edge sits at 100 - 3 = 97 and the bottom edge at 60 - 3
		// = 57.
		assertEquals(97 - br.preferredWidth, br.getX(), 1e-9);
		assertEquals(57 - br.preferredHeight, br.getY(), 1e-9);
		assertEquals(0, tl.getX());
		assertEquals(0, tl.getY());
		// Rotating tl must not move its on-screen box away from its anchor at the node corner.
		tl.setRotationAngle(90);
		assertEquals(0, tl.getBox().x, 1e-9, "a turned label's box on screen lies at the anchor");
		assertEquals(0, tl.getBox().y, 1e-9);
		// The se anchor puts the label's corner at the node's outer lower-right corner (100, 60),
		// outside the node.
		assertEquals(100, se.getX());
		assertEquals(60, se.getY());
		assertEquals((100 - s.preferredWidth) / 2, s.getX(), 1e-9);
		// With the sides model the label goes below the node: y = 60 + borderDistance 2 = 62,
		// centred horizontally.
		assertEquals(62, s.getY());
		// Moving the node moves the label with it, so positions are computed from the node's
		// current location and not stored once. The node is then moved back so the edge path below
		// still starts at (50, 30).
		a.setLocation(10, 100);
		assertEquals(100 + (60 - c.preferredHeight) / 2, c.getY(), 1e-9);
		a.setLocation(0, 0);

		// the path runs from (50, 30) to (320, 30); b's box, 2 wider on each side, starts at 298
		Event e = graph.getRealizer(graph.getEdgeArray()[0]);
		Rectangle h = e.getLabel(0).getBox(), t = e.getLabel(1).getBox(), sh = e.getLabel(2).getBox();
		// The head label ends within 1 unit before x = 298, where b's widened box starts.
		assertTrue(h.x + h.width <= 298 && h.x + h.width > 297, "head: " + h);
		assertEquals(30, h.y + h.height / 2, 1e-9);
		// The tail label starts within 1 unit after x = 102, which is 2 past a's right side at
		// 100.
		assertTrue(t.x >= 102 && t.x < 103, "tail: " + t);
		// The shead label sits above the path: its bottom is at 28, 2 above the line y = 30.
		assertEquals(28, sh.y + sh.height, 1e-9);
		assertTrue(sh.x + sh.width <= 298 && sh.x + sh.width > 297, "shead: " + sh);
		EdgeLabel m = e.getLabel(3);
		// Without a model the label is centred on the path's midpoint, (50 + 320) / 2 = 185.
		assertEquals(185, m.getX() + m.preferredWidth / 2, 1e-9);
		// Adding the bend (185, 130) changes the path's midpoint to the bend, so the label's
		// centre moves to y = 130.
		e.appendPoint(185, 130);
		assertEquals(130, m.getY() + m.preferredHeight / 2, 1e-9);
		// The layout array has one entry per label, so index 3 is m.
		assertTrue(graph.getEdgeLabelLayouts(e.getEdge())[3].getWidth() > 0);
	}
}
