package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import app.graphml.GraphLoader;
import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import javax.swing.ImageIcon;
import org.junit.jupiter.api.Test;

class LabelReadingTest
{
	@Test
	void sampleLabelsLandInTheFieldsTheRenderersRead() throws Exception
	{
		NodeMetrics graph = new NodeMetrics();
		URL url = getClass().getResource("/sample-graph.xml");
		new GraphLoader().load(graph, url.toString());
		Node[] nodes = graph.getNodeArray();
		Context a = graph.getContext(nodes[0]);
		TextHost l = a.getLabel(0);
		assertSame(a, l.getContext());
		assertEquals("A", l.text);
		assertTrue(l.renderer instanceof HtmlLabelRenderer);
		assertEquals(new Color(0xFFCC00), l.fillColor);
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
		TextHost free = graph.getContext(nodes[1]).getLabel(0);
		assertEquals(4, free.model);
		assertEquals(110, free.getX());
		assertEquals(45, free.getY());
		assertEquals(2, free.borderDistance);
		assertFalse(free.visible);
		assertEquals("group", graph.getContext(nodes[2]).getLabel(0).text);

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
}
