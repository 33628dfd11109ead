/*
 * Exercises the shared context registry. Each defaultComponents call gives a fresh map, and
 * registering needs a PathCalculator entry and a PathStats entry. Binding applies a context to an
 * edge realizer and tells that context's Listener, and removing contexts drops their names. The
 * second test shows a bound realizer sending every bend change through its context's PathStats
 * component, even after the context is removed.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class ContextRegistryTest
{
	@Test
	void registersBindsAndRemovesContexts()
	{
		ContextRegistry registry = ClassLookup.getRegistry();
		Map first = registry.defaultComponents();
		assertTrue(first.get(PathStats.class) instanceof SelectionHandler);
		assertTrue(first.get(PathCalculator.class) instanceof DefaultPathCalculator);
		// Each call makes new instances, so two maps from it never share the default handler.
		assertNotSame(first.get(PathStats.class), registry.defaultComponents().get(PathStats.class));

		// The name set is a live, read-only view: later registrations and removals show up in it.
		Set names = registry.getContextNames();
		List seen = new ArrayList();
		PathCalculator ortho = EdgePaths::calculateOrthogonal;
		Map components = registry.defaultComponents();
		components.put(PathCalculator.class, ortho);
		components.put(Listener.class, (Listener) seen::add);
		registry.registerContext("ortho", components);
		registry.registerContext("plain", registry.defaultComponents());
		assertTrue(names.containsAll(List.of("ortho", "plain")));
		assertThrows(UnsupportedOperationException.class, () -> names.add("x"));

		Map noCalculator = registry.defaultComponents();
		noCalculator.remove(PathCalculator.class);
		// This failed registration leaves the earlier ortho components in place, as the
		// getComponent checks below show.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> registry.registerContext("ortho", noCalculator));
		assertEquals("Need PathCalculator instance!", e.getMessage());
		Map noHandler = registry.defaultComponents();
		noHandler.remove(PathStats.class);
		e = assertThrows(IllegalArgumentException.class, () -> registry.registerContext("bad", noHandler));
		assertEquals("Need BendHandler instance!", e.getMessage());
		assertFalse(names.contains("bad"));
		assertSame(ortho, registry.getComponent("ortho", PathCalculator.class));
		assertSame(components.get(PathStats.class), registry.getComponent("ortho", PathStats.class));
		// A type that was never put in the map, or an unknown context name, gives null rather than
		// an error.
		assertNull(registry.getComponent("ortho", HeuristicFunction.class));
		assertNull(registry.getComponent("unknown", PathCalculator.class));

		NodeMetrics graph = new NodeMetrics();
		Node a = graph.createNode();
		Node b = graph.createNode();
		graph.setLocation(b, 100, 100);
		ClassLookup edge = new ClassLookup();
		graph.setRealizer(graph.createEdge(a, b), edge);
		assertEquals(EdgePaths.POLYLINE, edge.getRouteStyle());
		assertThrows(IllegalArgumentException.class, () -> registry.bindContext(edge, "unknown"));
		// Binding tells the context's Listener once, marks the edge dirty and switches it to the
		// orthogonal route style.
		registry.bindContext(edge, "ortho");
		assertEquals(List.of(edge), seen);
		assertTrue(edge.isDirty());
		assertEquals(EdgePaths.ORTHOGONAL, edge.getRouteStyle());
		// Binding the same context again does not call the listener and leaves the edge not dirty.
		registry.bindContext(edge, "ortho");
		assertEquals(1, seen.size());
		assertFalse(edge.isDirty());

		Map again = registry.defaultComponents();
		registry.registerContext("ortho", again);
		assertSame(again.get(PathCalculator.class), registry.getComponent("ortho", PathCalculator.class));
		registry.removeContext("ortho");
		registry.removeContext("plain");
		assertFalse(names.contains("ortho") || names.contains("plain"));
	}

	@Test
	void boundRealizersChangeBendsThroughTheirContextsBendHandler()
	{
		NodeMetrics graph = new NodeMetrics();
		Node a = graph.createNode();
		Node b = graph.createNode();
		graph.setLocation(b, 200, 0);
		ClassLookup plain = new ClassLookup();
		ClassLookup recorded = new ClassLookup();
		graph.setRealizer(graph.createEdge(a, b), plain);
		graph.setRealizer(graph.createEdge(b, a), recorded);
		app.graph.ui.Node b1 = plain.appendPoint(50, 100);
		app.graph.ui.Node b2 = plain.appendPoint(150, 100);
		app.graph.ui.Node mid = plain.insertPoint(100, 100, b1, 0);
		app.graph.ui.Node front = new app.graph.ui.Node(plain, 20, 80);
		plain.insertPointAt(front, b1, 1);
		// With the default handler, a point near (75, 103) is added at x 75, between b1 at 50 and
		// mid at 100, as the order check below shows.
		app.graph.ui.Node hit = plain.insertPointNear(75, 103);
		assertSame(front, plain.removePoint(front));
		assertEquals(List.of(b1, hit, mid, b2), PolylineEdgeTest.bends(plain));
		assertEquals(75, hit.getX());

		List calls = new ArrayList();
		app.graph.ui.Node made = new app.graph.ui.Node(recorded, 1, 2);
		Map components = ClassLookup.getRegistry().defaultComponents();
		// A dynamic proxy implements PathStats by logging each method's name and arguments and
		// returning made for every call.
		components.put(PathStats.class, Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {PathStats.class}, (p, m, args) -> {
					calls.add(m.getName());
					calls.add(List.of(args));
					return made;
				}));
		ClassLookup.getRegistry().registerContext("recorded", components);
		ClassLookup.getRegistry().bindContext(recorded, "recorded");
		// The context is removed right after binding, yet the calls below still reach its handler,
		// so the realizer keeps what it was bound to.
		ClassLookup.getRegistry().removeContext("recorded");
		ItemList list = recorded.bends();
		assertSame(made, recorded.insertPoint(1, 2, b1, 0));
		recorded.insertPointAt(made, b1, 1);
		assertSame(made, recorded.insertPointNear(3, 4));
		assertSame(made, recorded.removePoint(made));
		// Each call passes the realizer and its bend list first, then its own arguments, with the
		// coordinates boxed as doubles.
		assertEquals(List.of("createAndAdd", List.of(recorded, list, 1.0, 2.0, b1, 0),
				"moveItem", List.of(recorded, list, made, b1, 1),
				"findItemAt", List.of(recorded, list, 3.0, 4.0),
				"removeItem", List.of(recorded, list, made)), calls);
		// The proxy adds nothing to the bend list, so no bends exist afterwards.
		assertEquals(0, recorded.bendCount());
	}
}
