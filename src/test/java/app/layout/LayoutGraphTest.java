/*
 * Checks LayoutGraph's edge bookkeeping. Removing a node removes each incident edge once and fires
 * an event for each. changeEdge rewires both ends and moves the end points with the nodes. A
 * node's edge cursor sees edges created after the cursor was taken.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.graph.CellList;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import d.graph.GraphEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class LayoutGraphTest
{
	@Test
	void removingANodeRemovesItsEdgesAndFiresOneEventPerEdge()
	{
		LayoutGraph g = new LayoutGraph();
		Node a = g.createNode(), b = g.createNode(), c = g.createNode();
		// Node a has three incident edges: ab, ca, and the self-loop. The loop appears once even
		// though it is both in and out at a.
		Edge ab = g.createEdge(a, b), ca = g.createEdge(c, a), bc = g.createEdge(b, c), loop = g.createEdge(a, a);
		List removed = new ArrayList();
		g.addGraphListener(e -> {
			assertEquals(GraphEvent.EDGE_REMOVED, e.getType());
			removed.add(e.getData());
		});

		g.removeNode(a);

		assertEquals(3, removed.size());
		assertTrue(removed.containsAll(Arrays.asList(ab, ca, loop)));
		assertEquals(2, g.nodeCount());
		assertEquals(1, g.edgeCount());
		// Only bc remains, so b keeps one edge and has no incoming edge.
		assertSame(bc, g.edges().edge());
		assertEquals(1, b.edges().size());
		assertEquals(0, b.inEdges().size());
	}

	@Test
	void changeEdgeMovesBothEndsAndKeepsTheBends()
	{
		LayoutGraph g = new LayoutGraph();
		Node a = g.createNode(), b = g.createNode(), c = g.createNode();
		g.setLocation(c, 100, 0);
		Edge e = g.createEdge(a, b);
		g.setPathList(e, Arrays.asList(new Point(15, 15), new Point(50, 15), new Point(15, 15)));

		// The new source b sits where a did, at (0, 0), so (15, 15) stays. The new target c is 100
		// east of b, so the last point moves from (15, 15) to (115, 15). The bend (50, 15) is
		// unchanged.
		g.changeEdge(e, b, c);

		assertSame(b, e.source());
		assertSame(c, e.target());
		assertEquals(0, a.edges().size());
		assertEquals(1, b.outEdges().size());
		assertEquals(0, b.inEdges().size());
		assertSame(e, c.inEdges().edge());
		CellList path = g.getPathList(e);
		assertEquals(Arrays.asList(new Point(15, 15), new Point(50, 15), new Point(115, 15)), path);
	}

	@Test
	void cursorsWalkTheLiveAdjacency()
	{
		LayoutGraph g = new LayoutGraph();
		Node a = g.createNode(), b = g.createNode();
		Edge first = g.createEdge(a, b);
		// The cursor is taken before the second edge exists, yet it still walks both edges.
		EdgeCursor c = a.edges();
		Edge second = g.createEdge(b, a);
		List seen = new ArrayList();
		for (; c.ok(); c.next())
			seen.add(c.edge());
		assertEquals(Arrays.asList(first, second), seen);
	}
}
