/*
 * Reads graph XML through XmlGraphReader into a fresh NodeMetrics and checks node boxes, edges,
 * nested and group nodes, and inner graphs loaded from URLs. Each read goes through a shared
 * ParserConfig, whose "graph" handler keeps the nodes by id and whose context keeps the per-node
 * graph handlers and the group member lists. Some tests read the sample-graph.xml resource and
 * some read inline strings.
 */
package app.graphml.reader;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.ui.CompositeContext;
import app.graph.ui.Context;
import app.graph.ui.NodeMetrics;
import app.graph.ui.grouping.GraphHierarchy;
import app.graph.ui.grouping.GroupNodeContext;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class XmlGraphReaderTest
{
	/**
	 * JUnit makes a new instance for each test, so every test gets an empty graph and config.
	 */
	private final NodeMetrics graph = new NodeMetrics();
	private final ParserConfig config = new ParserConfig(graph);

	/**
	 * Returns the top graph's id-to-node map from the "graph" handler after parsing.
	 */
	private Map read(String xml) throws IOException
	{
		new XmlGraphReader(config).parseReader(new StringReader(xml));
		return ((GraphHandler) config.getHandler("graph")).nodeHandler.nodesById;
	}

	private Map loadSample() throws IOException
	{
		// The base URL is set before parsing, because graph URLs in the document are resolved
		// against it.
		graph.setBaseUrl(getClass().getResource("/sample-graph.xml"));
		new XmlGraphReader(config).parseSource(new InputSource(getClass().getResourceAsStream("/sample-graph.xml")));
		return ((GraphHandler) config.getHandler("graph")).nodeHandler.nodesById;
	}

	/**
	 * Coordinates are compared exactly, with no tolerance.
	 */
	private static void assertBox(Context c, double x, double y, double w, double h)
	{
		assertEquals(x, c.getX());
		assertEquals(y, c.getY());
		assertEquals(w, c.getWidth());
		assertEquals(h, c.getHeight());
	}

	@Test
	void readsNodesAndEdgesAndCopiesTheFirstRealizerOntoLaterNodes() throws IOException
	{
		// Node b gives no width, so it takes 40 from node a's box, the first realizer read.
		Map byId = read("<graph><node id='a' x='1' y='2' width='40' height='20'/>"
				+ "<node id='b' x='100' y='50' height='8'/><edge source='a' target='b'/></graph>");
		Node a = (Node) byId.get("a"), b = (Node) byId.get("b");
		assertEquals(2, graph.nodeCount());
		assertBox(graph.getContext(a), 1, 2, 40, 20);
		assertBox(graph.getContext(b), 100, 50, 40, 8);
		Edge e = graph.getEdgeArray()[0];
		assertSame(a, e.source());
		assertSame(b, e.target());
	}

	@Test
	void brokenXmlFailsWithIOException()
	{
		// The node element is never closed, so the parse fails, and the failure surfaces as an
		// IOException with this prefix.
		IOException e = assertThrows(IOException.class, () -> read("<graph><node id='a'></graph>"));
		assertTrue(e.getMessage().startsWith("An error occurred while parsing: "), e.getMessage());
	}

	@Test
	void nodeHoldingAGraphBecomesAFolderNodeWithTheNestedNodes() throws IOException
	{
		// In the sample, node f holds a nested graph of two nodes and one edge, whose hierarchy is
		// the same object as the top graph's. Its composite context shows state 1, and state 0
		// keeps width 40.
		Node f = (Node) loadSample().get("f");
		GraphHierarchy h = GraphHierarchy.forGraph(graph);
		NodeMetrics inner = h.getInnerGraph(f);
		assertEquals(2, inner.nodeCount());
		assertEquals(1, inner.edgeCount());
		assertSame(h, GraphHierarchy.forGraph(inner));
		Map innerById = ((GraphHandler) config.getContext().graphHandlers.get("f")).nodeHandler.nodesById;
		assertBox(inner.getContext((Node) innerById.get("f2")), 50, 6, 30, 30);
		CompositeContext fc = (CompositeContext) graph.getContext(f);
		assertSame(fc.getContext(1), fc.getCurrentContext());
		assertEquals(40, fc.getContext(0).getWidth());
		assertSame(f, graph.getEdgeArray()[1].target());
		// The top graph has five nodes; f's nested nodes are counted in its inner graph instead.
		assertEquals(5, graph.nodeCount());
	}

	@Test
	void groupNodeTakesTheGraphDefaultsAndCollectsItsMembers() throws IOException
	{
		Map byId = loadSample();
		// The group's current context is state 0, the open group context, with border insets taken
		// from the graph defaults. The closed state is a plain 40x20 box at the origin.
		CompositeContext g = (CompositeContext) graph.getContext((Node) byId.get("g"));
		GroupNodeContext open = (GroupNodeContext) g.getCurrentContext();
		assertSame(g.getContext(0), open);
		assertEquals(4, open.getBorderInsets().top);
		assertEquals(6, open.getBorderInsets().bottom);
		assertEquals(8, open.getBorderInsets().left);
		assertEquals(10, open.getBorderInsets().right);
		assertTrue(open.isConsiderLabels());
		assertBox(g.getContext(1), 0, 0, 40, 20);
		assertNotNull(GraphHierarchy.forGraph(graph).getInnerGraph((Node) byId.get("g")));
		// The group's member list holds one node, c.
		NodeList members = (NodeList) config.getContext().groups.get("g");
		assertEquals(1, members.size());
		assertSame(byId.get("c"), members.get(0));
	}

	@Test
	void firstGroupNodeGetsDefaultsAndIsGroupOneCounts() throws IOException
	{
		// isGroup '1' makes a group node with the graph's leftBorderInset of 3, while 'yes' makes
		// a plain node.
		Map byId = read("<graph leftBorderInset='3'><node id='g' isGroup='1'/><node id='h' isGroup='yes'/></graph>");
		Context g = graph.getContext((Node) byId.get("g"));
		assertEquals(3, ((GroupNodeContext) ((CompositeContext) g).getCurrentContext()).getBorderInsets().left);
		assertFalse(graph.getContext((Node) byId.get("h")) instanceof CompositeContext);
	}

	@Test
	void graphUrlLoadsTheInnerGraphAndAnUnreadableOneIsSkipped() throws IOException
	{
		// Errors are captured from System.err and the stream is restored in the finally block.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		Map byId;
		try
		{
			// a relative graphUrl is resolved against the document's URL
			graph.setBaseUrl(getClass().getResource("/sample-graph.xml"));
			// Node u gives an absolute URL, t a relative one, and v a missing file; w has no URL.
			byId = read("<graph><node id='u' graphUrl='" + getClass().getResource("/sample-graph.xml")
					+ "'/><node id='t' graphUrl='sample-graph.xml'/><node id='v' graphUrl='no-such-file.xml' x='7'/><node id='w'/></graph>");
		}
		finally
		{
			System.setErr(err);
		}
		NodeMetrics inner = GraphHierarchy.forGraph(graph).getInnerGraph((Node) byId.get("u"));
		// Both u and t load the five-node sample, and the inner graph keeps the file's URL as its
		// base.
		assertEquals(5, inner.nodeCount());
		assertEquals(getClass().getResource("/sample-graph.xml"), inner.getBaseUrl());
		assertEquals(5, GraphHierarchy.forGraph(graph).getInnerGraph((Node) byId.get("t")).nodeCount());
		assertTrue(out.toString().startsWith("Could not load inner graph"), out.toString());
		// The unreadable URL is reported and skipped. The top graph still has four nodes, v keeps
		// x 7, and v has no inner graph.
		assertEquals(4, graph.nodeCount());
		assertEquals(7, graph.getContext((Node) byId.get("v")).getX());
		assertNull(GraphHierarchy.forGraph(graph).getInnerGraph((Node) byId.get("v")));
	}
}
