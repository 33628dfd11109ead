/*
 * Checks the shared realizer factory's named configurations: adding them, looking them up by type,
 * applying one to a GenericNodeRealizer and removing them. Applying a configuration runs its
 * RealizerInitializer and repaints the graph's view.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class GraphNodeRealizersTest
{
	@Test
	void addsAppliesAndRemovesConfigs()
	{
		GraphNodeRealizers factory = GenericNodeRealizer.getFactory();
		f6 part = new f6() {};
		Map big = factory.createMap();
		big.put(f6.class, part);
		big.put(RealizerInitializer.class, (RealizerInitializer) r -> r.setSize(80, 40));
		factory.addConfig("big", big);
		factory.addConfig("plain", factory.createMap());
		Set names = factory.getConfigNames();
		assertTrue(names.containsAll(List.of("big", "plain")));
		// The name set is a read-only live view of the registered configurations.
		assertThrows(UnsupportedOperationException.class, () -> names.remove("big"));
		assertSame(part, factory.getByType("big", f6.class));
		assertSame(big.get(RealizerInitializer.class), factory.getByType("big", RealizerInitializer.class));
		// A type absent from the map, or an unknown configuration name, gives null.
		assertNull(factory.getByType("big", OL.class));
		assertNull(factory.getByType("unknown", f6.class));

		NodeMetrics graph = new NodeMetrics();
		GenericNodeRealizer node = new GenericNodeRealizer();
		assertEquals("DEFAULT", node.getConfiguration());
		graph.setContext(graph.createNode(), node);
		List repaints = new ArrayList();
		new Canvas(graph) { // the view of the graph is asked to repaint
			public void repaint(long tm, int x, int y, int width, int height)
			{
				repaints.add("repaint");
			}
		};
		// Drops any repaints made while the view was set up, so only those caused by setConfig are
		// counted.
		repaints.clear();
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> factory.setConfig(node, "unknown"));
		assertEquals("Given configuration for GenericNodeRealizer does not exist: \"unknown\"", e.getMessage());

		factory.setConfig(node, "big");
		// The initializer of big sized the node to 80 by 40.
		assertEquals(80, node.getWidth());
		assertEquals("big", node.getConfiguration());
		assertEquals(List.of("repaint"), repaints);
		node.setSize(10, 10);
		factory.setConfig(node, "big");
		assertEquals(10, node.getWidth(), "the same config does nothing");
		assertEquals(1, repaints.size());
		// Switching to plain runs no initializer, so the 10 by 10 size stays, but the view is
		// repainted again.
		factory.setConfig(node, "plain");
		assertEquals("plain", node.getConfiguration());
		assertEquals(10, node.getWidth());
		assertEquals(2, repaints.size());

		// Adding under an existing name replaces that configuration's map.
		factory.addConfig("plain", big);
		assertSame(part, factory.getByType("plain", f6.class));
		factory.removeConfig("big");
		factory.removeConfig("plain");
		assertFalse(names.contains("big") || names.contains("plain"));
	}
}
