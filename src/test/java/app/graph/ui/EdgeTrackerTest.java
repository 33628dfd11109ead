/*
 * Checks that an EdgeTracker flags its edge as removed only when that edge goes, here together
 * with its end node a, and not when another edge is removed.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node;
import org.junit.jupiter.api.Test;

class EdgeTrackerTest
{
	@Test
	void isToldWhenItsEdgeIsRemovedAndNotForAnother()
	{
		NodeMetrics graph = new NodeMetrics();
		Node a = graph.createNode();
		Node b = graph.createNode();
		Edge watched = graph.createEdge(a, b);
		Edge other = graph.createEdge(b, a);
		EdgeTracker tracker = new EdgeTracker(graph, watched);
		graph.removeEdge(other);
		assertFalse(tracker.isEdgeRemoved());
		graph.removeNode(a);
		assertTrue(tracker.isEdgeRemoved());
	}
}
