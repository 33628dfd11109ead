/*
 * Tests LayoutAction, which places the nodes of a Canvas's NodeMetrics in levels, orders them
 * within a level by weight, and drops edge bends, all inside one update that is committed once.
 * The tests cover the default result, overriding the collectItems hook, putting the boxes back
 * when runAfterCommit throws, and choosing the target view from the event source or the
 * constructor argument. build() gives every test a fresh graph, where a starts at (100, 0) and the
 * edge ce has one bend.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.Node;
import app.graph.layout.Key;
import app.graph.layout.Value;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayoutActionTest
{
	private NodeMetrics graph;
	private Canvas view;
	private Node a, b, c, d, e, f;
	private Edge ce;

	@BeforeEach
	void build()
	{
		// all nodes stacked at (0, 0) but a, which starts right of b
		graph = new NodeMetrics();
		// Actions reach this graph through the Canvas, either as the event source or as the
		// constructor argument.
		view = new Canvas(graph);
		a = graph.createNode();
		b = graph.createNode();
		c = graph.createNode();
		d = graph.createNode();
		e = graph.createNode();
		f = graph.createNode();
		graph.setLocation(a, 100, 0);
		graph.createEdge(a, c);
		graph.createEdge(b, c);
		graph.createEdge(a, d);
		graph.createEdge(b, f);
		ce = graph.createEdge(c, e);
		graph.createEdge(d, e);
		// The bend at (50, 50) must be gone after a layout.
		graph.setPathList(ce, Arrays.asList(graph.getCenter(c), new Point(50, 50), graph.getCenter(e)));
	}

	private static ActionEvent event(Object source)
	{
		return new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "layout");
	}

	private double x(Node n)
	{
		return graph.getContext(n).getX();
	}

	private double y(Node n)
	{
		return graph.getContext(n).getY();
	}

	@Test
	void layingOutAViewPlacesItsNodesByLevelThenWeight()
	{
		// No view is given, so the Canvas that is the event's source becomes the target.
		new LayoutAction(null).actionPerformed(event(view));

		// a and b have no incoming edges, so they get level 0. c, d and f get level 1. e is
		// reached through c and d, so it gets level 2.
		assertEquals(Arrays.asList(0.0, 0.0, 1.0, 1.0, 2.0, 1.0), Arrays.asList(graph.getLevel(a),
			graph.getLevel(b), graph.getLevel(c), graph.getLevel(d), graph.getLevel(e), graph.getLevel(f)));
		assertTrue(y(a) == y(b) && y(b) < y(c) && y(c) == y(d) && y(d) == y(f) && y(f) < y(e));
		// b was left of a; f hangs under b, d under a, c under both
		assertTrue(x(b) < x(a));
		// The weights follow the parents' x order: f hangs under b only, c under both b and a, and
		// d under a only.
		assertTrue(graph.getWeight(f) < graph.getWeight(c) && graph.getWeight(c) < graph.getWeight(d));
		assertTrue(x(f) < x(c) && x(c) < x(d));
		Node[] nodes = graph.getNodeArray();
		for (int i = 0; i < nodes.length; i++)
			for (int j = i + 1; j < nodes.length; j++)
				assertFalse(Rectangle.intersects(graph.getRectangle(nodes[i]), graph.getRectangle(nodes[j])));
		assertEquals(Arrays.asList(graph.getCenter(c), graph.getCenter(e)), graph.getPathList(ce));
		assertFalse(graph.isUpdating());
		// The whole layout ends in one commit, and no update is left open.
		assertEquals(1, graph.getCommitCount());
	}

	@Test
	void aHookOverriddenInASubclassChangesTheResult()
	{
		// With e removed from the collected items, e stays at (0, 0) while the other nodes move.
		LayoutAction skipE = new LayoutAction(view) {
			protected List collectItems(NodeMetrics view)
			{
				List items = new ArrayList(super.collectItems(view));
				items.remove(e);
				return items;
			}
		};
		skipE.performAction(view);

		assertEquals(0, x(e));
		assertEquals(0, y(e));
		assertTrue(y(c) > 0);
	}

	@Test
	void aFailingStepPutsTheBoxesBackAndStillClosesTheUpdate()
	{
		// The node boxes are recorded before the layout, so they can be compared after the
		// failure.
		List before = new ArrayList(new Value(graph).values());
		LayoutAction failing = new LayoutAction(view) {
			protected void runAfterCommit(NodeMetrics view, Key nodeModelData, Value nodeViewValue,
				Map edgeModelData, Map edgeViewValue)
			{
				// The hook runs inside the open update, after new positions are written, so e has
				// already moved.
				assertTrue(view.isUpdating());
				assertNotEquals(0, y(e));
				throw new IllegalStateException("step failed");
			}
		};

		assertThrows(IllegalStateException.class, () -> failing.performAction(view));
		// After the exception the boxes are back, the update is closed, and nothing was committed.
		assertEquals(before, new ArrayList(new Value(graph).values()));
		assertFalse(graph.isUpdating());
		assertEquals(0, graph.getCommitCount());
	}

	@Test
	void theTargetIsTheViewOfTheEventElseTheGivenViewElseThereIsNone()
	{
		// A button outside any Canvas, with no view given, leaves the graph untouched.
		new LayoutAction(null).actionPerformed(event(new JButton()));
		assertEquals(0, graph.getCommitCount());
		assertEquals(0, y(e));

		JButton inside = new JButton();
		// A source placed inside the Canvas resolves to that Canvas.
		view.add(inside);
		new LayoutAction(null).actionPerformed(event(inside));
		assertEquals(1, graph.getCommitCount());
		assertTrue(y(e) > 0);

		NodeMetrics other = new NodeMetrics();
		// A source that is not a component falls back to the constructor's Canvas, so only the
		// other graph is laid out.
		new LayoutAction(new Canvas(other)).actionPerformed(event("menu"));
		assertEquals(1, other.getCommitCount());
		assertEquals(1, graph.getCommitCount());
	}
}
