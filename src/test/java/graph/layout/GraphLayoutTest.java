/*
 * Checks that laying out a three-node cycle with a self-loop and an isolated tall node gives the
 * cycle three distinct levels, puts the isolated node at level 0, and leaves every node at or
 * beyond its starting corner.
 */
package graph.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.Node;
import app.graph.ui.NodeMetrics;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.junit.jupiter.api.Test;

class GraphLayoutTest
{
	@Test
	void cyclesAndSelfLoopsStillGiveDistinctLevelsInsideTheOldCorner()
	{
		NodeMetrics graph = new NodeMetrics();
		Node a = graph.createNode(), b = graph.createNode(), c = graph.createNode(), d = graph.createNode();
		graph.createEdge(a, b);
		graph.createEdge(b, c);
		graph.createEdge(c, a);
		graph.createEdge(c, c);
		graph.setSize(d, 30, 60);
		// Every node starts at (200, 100), so that corner is the bound the position assertions
		// check.
		for (Node n : graph.getNodeArray())
			graph.setLocation(n, 200, 100);

		GraphModel model = new GraphModel(graph);
		new GraphLayout(graph).layout(model);

		Set levels = new HashSet();
		for (Node n : new Node[] {a, b, c})
			levels.add(graph.getLevel(n));
		assertEquals(3, levels.size());
		assertEquals(0, graph.getLevel(d));
		for (Iterator i = model.getNodes().iterator(); i.hasNext();)
		{
			NodeWrapper w = (NodeWrapper) i.next();
			Point p = model.getPosition(w);
			assertTrue(p.x >= 200 && p.y >= 100, p.toString());
			// d, 60 high, keeps y 100; other level-0 nodes must sit at 115, centered on it.
			if (w.getNode() == d)
				assertEquals(100, p.y);
			else if (graph.getLevel(w.getNode()) == 0)
				assertEquals(115, p.y, "centered on the taller node of its level");
		}
	}
}
