/*
 * Tests the bend handler, a PathStats component fetched from the ClassLookup registry.
 * createAndAdd inserts bends after or before a reference bend, removeItem takes one out, and
 * findItemAt adds a bend at a hit segment, or at the end on a miss. Each change marks the edge's
 * cached path dirty.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import java.util.List;
import org.junit.jupiter.api.Test;

class SelectionHandlerTest
{
	@Test
	void bendHandlerInsertsFindsAndRemovesBendsAndRefreshesTheRealizer()
	{
		NodeMetrics graph = new NodeMetrics();
		Node a = graph.createNode();
		Node b = graph.createNode();
		graph.setLocation(b, 200, 0);
		ContextRegistry registry = ClassLookup.getRegistry();
		// A temporary "bends" context exists only long enough to fetch the handler and is removed
		// right after.
		registry.registerContext("bends", registry.defaultComponents());
		PathStats handler = (PathStats) registry.getComponent("bends", PathStats.class);
		registry.removeContext("bends");
		Event edge = graph.getRealizer(graph.createEdge(a, b));
		ItemList list = edge.bends();
		app.graph.ui.Node b1 = edge.appendPoint(50, 100);
		app.graph.ui.Node b2 = edge.appendPoint(150, 100);

		edge.getPath();
		app.graph.ui.Node mid = handler.createAndAdd(edge, list, 100, 100, b1, 0);
		assertTrue(edge.isDirty());
		// A nonzero last argument, 7 here, inserts before the reference just as 1 does.
		app.graph.ui.Node front = handler.createAndAdd(edge, list, 20, 80, b1, 7);
		app.graph.ui.Node end = handler.createAndAdd(edge, list, 180, 80, b2, 0);
		app.graph.ui.Node beforeMid = handler.createAndAdd(edge, list, 90, 100, mid, 1);
		assertEquals(List.of(front, b1, beforeMid, mid, b2, end), PolylineEdgeTest.bends(edge));

		edge.getPath();
		assertSame(front, handler.removeItem(edge, list, front));
		assertTrue(edge.isDirty());
		edge.getPath();
		// the segment from (90,100) to (100,100) is segment 3: the new bend goes before mid
		app.graph.ui.Node hit = handler.findItemAt(edge, list, 95, 103);
		assertTrue(edge.isDirty());
		// A point far from every segment appends a new bend at the end of the list.
		app.graph.ui.Node miss = handler.findItemAt(edge, list, 500, 500);
		assertEquals(List.of(b1, beforeMid, hit, mid, b2, end, miss), PolylineEdgeTest.bends(edge));
		assertEquals(0, handler.getPriority(edge));
	}
}
