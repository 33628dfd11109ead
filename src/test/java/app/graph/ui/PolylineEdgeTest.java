/*
 * Tests PolylineEdge: the order of bends after inserts and removals, one-based segment hit
 * testing, polyline, orthogonal and self-loop routes, bounds and rectangle hits including labels,
 * copies, and versioned serialization. build() gives each test an edge from a at the origin to b
 * at (200, 0), with bends at (50, 100) and (150, 100). The path is cached, so tests call getPath()
 * before a change and then check isDirty() to see that the change dropped the cache.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.ListCell;
import app.graph.Node;
import d.io.InvalidVersionException;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PolylineEdgeTest
{
	NodeMetrics graph = new NodeMetrics();
	Node a;
	Node b;
	PolylineEdge edge;
	/**
	 * The bends are app.graph.ui.Node objects, not graph nodes.
	 */
	app.graph.ui.Node b1;
	app.graph.ui.Node b2;

	@BeforeEach
	void build()
	{
		a = graph.createNode();
		b = graph.createNode();
		graph.setLocation(b, 200, 0);
		edge = new PolylineEdge();
		graph.setRealizer(graph.createEdge(a, b), edge);
		b1 = edge.appendPoint(50, 100);
		b2 = edge.appendPoint(150, 100);
	}

	/**
	 * Turns a path into strings. A cubic segment is shown as "C" plus its end point, and any other
	 * segment by its first coordinate pair.
	 */
	static List points(PathIterator it)
	{
		List l = new ArrayList();
		double[] c = new double[6];
		for (; !it.isDone(); it.next())
		{
			int t = it.currentSegment(c);
			l.add(t == PathIterator.SEG_CUBICTO ? "C" + c[4] + "," + c[5] : c[0] + "," + c[1]);
		}
		return l;
	}

	static List bends(Event r)
	{
		List l = new ArrayList();
		for (ListCell c = r.bends().firstCell(); c != null; c = c.next())
			l.add(c.getValue());
		return l;
	}

	@Test
	void insertsAndRemovesBendsAfterOrBeforeAReference()
	{
		// A last argument of 0 inserts after the reference and 1 inserts before it, so mid goes
		// after b1 and front before b1.
		app.graph.ui.Node mid = edge.insertPoint(100, 120, b1, 0);
		app.graph.ui.Node front = edge.insertPoint(20, 80, b1, 1);
		app.graph.ui.Node end = edge.insertPoint(180, 80, b2, 0);
		app.graph.ui.Node beforeLast = edge.insertPoint(170, 90, end, 1);
		assertEquals(List.of(front, b1, mid, b2, beforeLast, end), bends(edge));
		// The path is built first, so the dirty check after removePoint means something.
		edge.getPath();
		assertSame(mid, edge.removePoint(mid));
		assertTrue(edge.isDirty());
		assertEquals(List.of(front, b1, b2, beforeLast, end), bends(edge));
	}

	@Test
	void segmentIndexIsOneBasedAndInsertPointNearSplitsTheHitSegment()
	{
		// segments: 1 source (15,15) to (50,100), 2 to (150,100), 3 to the target (215,15)
		assertEquals(2, edge.segmentIndexAt(100, 104));
		assertEquals(0, edge.segmentIndexAt(100, 105), "exactly 5 away is no hit");
		assertEquals(1, edge.segmentIndexAt(15, 18));
		assertEquals(3, edge.segmentIndexAt(215, 20));
		// A hit on segment 2 puts the new bend between b1 and b2.
		app.graph.ui.Node n = edge.insertPointNear(100, 103);
		assertEquals(List.of(b1, n, b2), bends(edge));
		// A hit on the last segment puts the bend after b2, and a point that hits nothing is also
		// appended at the end.
		app.graph.ui.Node last = edge.insertPointNear(215, 20);
		app.graph.ui.Node far = edge.insertPointNear(500, 500);
		assertEquals(List.of(b1, n, b2, last, far), bends(edge));
	}

	@Test
	void routeStylesPolylineOrthogonalAndSelfLoop()
	{
		assertEquals(List.of("15.0,15.0", "50.0,100.0", "150.0,100.0", "215.0,15.0"),
				points(edge.getPath().getPathIterator(null)));
		// Setting the current style again keeps the cached path.
		edge.setOrthogonal(false);
		assertFalse(edge.isDirty(), "the same style keeps the path");
		edge.setOrthogonal(true);
		assertTrue(edge.isDirty());
		// Each leg runs horizontally first and then vertically: (15, 15) to (50, 15) to (50, 100),
		// and later (150, 100) to (215, 100) to (215, 15).
		assertEquals(List.of("15.0,15.0", "50.0,15.0", "50.0,100.0", "150.0,100.0", "215.0,100.0",
				"215.0,15.0"), points(edge.getPath().getPathIterator(null)));
		assertEquals(EdgePaths.ORTHOGONAL, edge.getRouteStyle());

		// a becomes 30 x 40, so its centre moves to (15, 20).
		graph.getContext(a).setSize(30, 40);
		Edge self = graph.createEdge(a, a);
		PolylineEdge loop = (PolylineEdge) graph.getRealizer(self);
		// the bend goes 10 plus half the height (20) above the center (15, 20)
		assertEquals(List.of("15.0,20.0", "C15.0,20.0"), points(loop.getPath().getPathIterator(null)));
		assertEquals(EdgePaths.SELF_LOOP, loop.getRouteStyle());
		assertEquals(1, loop.bendCount());
		// The bend's y is centre 20, minus half the height 20, minus 10, which gives -10.
		assertEquals(-10, loop.bends().firstNode().getY());
		// (15, -9) is 1 away from the bend and hits. (15, 30), inside the node below its centre,
		// misses.
		assertEquals(1, loop.segmentIndexAt(15, -9), "the loop passes through its bend");
		assertEquals(0, loop.segmentIndexAt(15, 30));
		assertTrue(loop.expandBounds(null).contains(15, -10));
		loop.appendPoint(40, -10);
		assertEquals(EdgePaths.POLYLINE, loop.getRouteStyle(), "two bends use the regular style");

		// One PathBuilder collects both paths. The orthogonal edge gives 6 points, then the loop,
		// now with two bends, adds 4 more starting at index 6.
		PathBuilder all = new PathBuilder();
		edge.buildPath(all);
		loop.buildPath(all);
		List p = points(all.getPathIterator(null));
		assertEquals(6 + 4, p.size());
		assertEquals("15.0,20.0", p.get(6));
	}

	@Test
	void boundsAndIntersectionCoverBendsNodesAndShownLabels()
	{
		// shown sits at (300, 300) with size 20 x 10, so it stretches the bounds to 320 x 310. The
		// hidden label and the empty-text label leave the bounds as they are.
		EdgeLabel shown = new EdgeLabel("x");
		shown.setParameter(shown.createParameter(300, 300));
		shown.setSize(20, 10);
		EdgeLabel hidden = new EdgeLabel("y");
		hidden.setParameter(hidden.createParameter(-100, 0));
		hidden.setSize(10, 10);
		hidden.setVisible(false);
		EdgeLabel empty = new EdgeLabel("");
		empty.setParameter(empty.createParameter(0, -100));
		empty.setSize(10, 10);
		edge.addLabel(shown);
		edge.addLabel(hidden);
		edge.addLabel(empty);
		// The result starts at (0, 0), which shows that the passed rectangle is overwritten and
		// returned rather than merged with.
		Rectangle2D.Float grow = new Rectangle2D.Float(-500, -500, 1, 1);
		assertSame(grow, edge.expandBounds(grow));
		assertEquals(new Rectangle2D.Float(0, 0, 320, 310), grow);

		// The second argument decides whether labels count: the box at (295, 295) only touches the
		// shown label.
		assertTrue(edge.intersectsRect(new Rectangle2D.Double(295, 295, 10, 10), true));
		assertFalse(edge.intersectsRect(new Rectangle2D.Double(295, 295, 10, 10), false));
		assertFalse(edge.intersectsRect(new Rectangle2D.Double(-105, 0, 10, 10), true));
		// The box spans y 95 to 105 at x 90 to 110, so it crosses segment 2.
		assertTrue(edge.intersectsRect(new Rectangle2D.Double(90, 95, 20, 10), false), "segment 2");
		assertFalse(edge.intersectsRect(new Rectangle2D.Double(90, 50, 20, 10), false));
		assertFalse(edge.intersectsRect(new Rectangle2D.Double(1000, 1000, 5, 5), true));

		// a moved end node makes the cached path and bounds stale
		edge.getPath();
		// b moves without any call on the edge, yet intersectsRect must see the new end.
		graph.setLocation(b, 1000, 1000);
		assertTrue(edge.intersectsRect(new Rectangle2D.Double(1000, 1000, 5, 5), false));
	}

	@Test
	void copiesKeepTheStyleAndTheBends()
	{
		edge.setOrthogonal(true);
		PolylineEdge copy = (PolylineEdge) edge.createCopy(edge);
		assertTrue(copy.isOrthogonal());
		assertEquals(2, copy.bendCount());
		assertEquals(150, ((app.graph.ui.Node) copy.bends().last()).getX());
		// A realizer built from a ClassLookup wrapping the edge does not take over the orthogonal
		// flag.
		assertFalse(new PolylineEdge(new ClassLookup(edge)).isOrthogonal());
	}

	@Test
	void serializesVersionOneReadsVersionZeroAndRejectsOthers() throws Exception
	{
		edge.setOrthogonal(true);
		// The target realizer shifts the path end from b's centre (215, 15) to (220, 10).
		edge.setTargetRealizer(new NodeRealizer(5, -5));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(out))
		{
			edge.writeObject(oos);
		}
		PolylineEdge back = new PolylineEdge();
		back.readObject(new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())));
		assertTrue(back.isOrthogonal());
		graph.setRealizer(graph.createEdge(a, b), back);
		assertEquals(List.of("15.0,15.0", "50.0,15.0", "50.0,100.0", "150.0,100.0", "220.0,100.0",
				"220.0,10.0"), points(back.getPath().getPathIterator(null)));

		back.setOrthogonal(true);
		// e is orthogonal before reading, so a version 0 stream must reset it to polyline.
		assertFalse(read(0, edge).isOrthogonal(), "version 0 loads as polyline");
		assertEquals(2, read(0, edge).bendCount());
		// An unknown version 2 is rejected.
		assertThrows(InvalidVersionException.class, () -> read(2, edge));
	}

	/**
	 * Writes a version byte by hand, followed by a ClassLookup of base. The result is set
	 * orthogonal before reading, so the read style has to override it.
	 */
	static PolylineEdge read(int version, Event base) throws IOException, ClassNotFoundException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ObjectOutputStream oos = new ObjectOutputStream(out))
		{
			oos.writeByte(version);
			new ClassLookup(base).writeObject(oos);
		}
		PolylineEdge e = new PolylineEdge();
		e.setOrthogonal(true);
		e.readObject(new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())));
		return e;
	}
}
