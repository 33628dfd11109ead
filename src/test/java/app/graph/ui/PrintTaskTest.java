/*
 * Tests PrintOwner printing through ImagePrinterJob, which the static block installs as the
 * printer job and which collects printed pages as images in ImagePrinterJob.PAGES. A successful
 * print adds one page, showing the graph shifted to the printable corner, and fires one "printed"
 * property change on the panel. A cancelled job adds no page, writes a PrinterAbortException to
 * System.err, and fires no event.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import printer.ImagePrinterJob;

class PrintTaskTest
{
	static
	{
		// This runs in the class initialiser, so the property is set before either test asks for a
		// printer job.
		System.setProperty("java.awt.printerjob", "printer.ImagePrinterJob");
	}

	static PrintOwner owner(List events)
	{
		NodeMetrics g = new NodeMetrics();
		Node a = g.createNode(), b = g.createNode();
		g.setLocation(a, 100, 100);
		g.setLocation(b, 200, 130);
		g.createEdge(a, b);
		PrintOwner owner = new PrintOwner(new Canvas(g));
		PrintOwner.getPanel(owner).addPropertyChangeListener("printed", e -> events.add(e));
		return owner;
	}

	@Test
	void printsTheViewsGraphOnTheStandInPrinterThenTellsTheEventThread() throws Exception
	{
		List events = new ArrayList();
		PrintOwner owner = owner(events);
		// PAGES is static and shared, so counts are taken relative to the size before printing.
		int before = ImagePrinterJob.PAGES.size();
		// join waits for the print to finish, and the empty invokeAndWait lets pending
		// event-thread work run, including the "printed" notification, before the checks.
		owner.print().join();
		SwingUtilities.invokeAndWait(() -> {});

		assertEquals(1, events.size());
		assertEquals(before + 1, ImagePrinterJob.PAGES.size());
		BufferedImage page = ImagePrinterJob.PAGES.get(before);
		// the graph's corner (100, 100) lies at the printable corner (72, 72)
		assertEquals(DefaultRenderer.NODE_FILL.getRGB(), page.getRGB(72 + 15, 72 + 15));
		// b at (200, 130) lands at (172, 102) on the page: its graph position minus 100, plus 72.
		assertEquals(DefaultRenderer.NODE_FILL.getRGB(), page.getRGB(172 + 15, 102 + 15));
		// the edge between the centers (115, 115) and (215, 145) passes (165, 130)
		assertTrue(page.getRGB(72 + 65, 72 + 30) == 0xff000000 || page.getRGB(72 + 65, 72 + 29) == 0xff000000);
		// A point 30 below the edge, inside neither node, stays white.
		assertEquals(0xffffffff, page.getRGB(72 + 65, 72 + 60));
	}

	@Test
	void aFailedPrintIsReportedAndNotAnnounced() throws Exception
	{
		List events = new ArrayList();
		PrintOwner owner = owner(events);
		PrintSetup.printerFor(PrintOwner.getPanel(owner)).cancel(); // the job is gone before it prints
		int before = ImagePrinterJob.PAGES.size();
		// System.err is swapped to capture the printed exception and is restored in finally even
		// if printing throws.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try
		{
			owner.print().join();
			SwingUtilities.invokeAndWait(() -> {});
		}
		finally
		{
			System.setErr(err);
		}
		assertTrue(out.toString().contains("PrinterAbortException"));
		assertTrue(events.isEmpty());
		assertEquals(before, ImagePrinterJob.PAGES.size());
	}
}
