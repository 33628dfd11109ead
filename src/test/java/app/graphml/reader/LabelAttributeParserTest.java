/*
 * Checks LabelAttributeParser from two sides. Reading a document whose labels carry userdata that
 * cannot be parsed logs one warning per label and still keeps every label. The static parse
 * methods map each attribute word to a fixed byte or int code.
 */
package app.graphml.reader;

import static app.graphml.reader.LabelAttributeParser.*;
import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import app.graph.ui.NodeMetrics;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;

class LabelAttributeParserTest
{
	@Test
	void unparsableUserdataIsLoggedAndReadingGoesOn() throws Exception
	{
		List<String> warnings = new ArrayList<>();
		// Collects the message of each record, in the order the records are logged.
		Handler h = new Handler()
		{
			public void publish(LogRecord r)
			{
				warnings.add(r.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		};
		// Attached to the "app" logger, so records from its child loggers reach the handler
		// through parent handlers.
		Logger.getLogger("app").addHandler(h);
		NodeMetrics graph = new NodeMetrics();
		// The finally block detaches the handler even if parsing throws, so later tests are not
		// captured.
		try
		{
			// "x" cannot be an Integer, and NoSuchType names no class. Node b's plain label shows
			// that reading goes on afterwards.
			new XmlGraphReader(new ParserConfig(graph)).parseReader(new StringReader("<graph><node id='a'>"
					+ "<label text='t' userdata='x' userdataclass='Integer'/><label text='u' userdata='1' userdataclass='NoSuchType'/>"
					+ "</node><node id='b'><label text='b'/></node></graph>"));
		}
		finally
		{
			Logger.getLogger("app").removeHandler(h);
		}
		assertEquals(2, warnings.size());
		assertTrue(warnings.get(0).startsWith("Could not parse userdata x [Integer] "), warnings.get(0));
		assertTrue(warnings.get(1).startsWith("Could not parse userdata 1 [NoSuchType] "), warnings.get(1));
		Node[] nodes = graph.getNodeArray();
		// Both labels with bad userdata are still created, in document order.
		assertEquals("t", graph.getContext(nodes[0]).getLabel(0).getText());
		assertEquals("u", graph.getContext(nodes[0]).getLabel(1).getText());
		assertEquals("b", graph.getContext(nodes[1]).getLabel(0).getText());
	}

	@Test
	void staticParseMethodsAnswerAsWritten()
	{
		// For example, node_size gives 3 and content gives 0. The horizontal codes are single
		// bits, 2 to 64.
		assertArrayEquals(new byte[] { 3, 4, 1, 2, 0 }, new byte[] { parseAutoSizePolicy("node_size"),
				parseAutoSizePolicy("none"), parseAutoSizePolicy("node_width"), parseAutoSizePolicy("node_height"),
				parseAutoSizePolicy("content") });
		assertArrayEquals(new int[] { 3, 1, 2, 0 }, new int[] { parseFontStyle("bolditalic"), parseFontStyle("bold"),
				parseFontStyle("italic"), parseFontStyle("plain") });
		assertArrayEquals(new byte[] { 8, 16, 32, 64, 2 }, new byte[] { parseHorizontalPosition("left"),
				parseHorizontalPosition("right"), parseHorizontalPosition("left_aligned"),
				parseHorizontalPosition("right_aligned"), parseHorizontalPosition("center") });
		assertArrayEquals(new byte[] { 1, 2, 4 }, new byte[] { parseVerticalPosition("top"),
				parseVerticalPosition("center"), parseVerticalPosition("bottom") });
		assertArrayEquals(new byte[] { 0, 2, 1 }, new byte[] { parseAlignment("left"), parseAlignment("right"),
				parseAlignment("center") });
	}
}
