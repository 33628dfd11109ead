package printer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a printer device, for test runs: a PrinterJob chosen with the standard system
 * property java.awt.printerjob=printer.ImagePrinterJob. Its print dialog answers yes, and it
 * prints each page into a white BufferedImage of the page's size (one pixel per point), which a
 * run reads back from PAGES. A cancelled job aborts printing, as a printer does.
 */
public class ImagePrinterJob extends PrinterJob
{
	public static final List<BufferedImage> PAGES = new CopyOnWriteArrayList<>();

	private Printable printable;
	private PageFormat format = new PageFormat();
	private boolean cancelled;
	private String jobName = "";
	private int copies = 1;

	public void setPrintable(Printable painter)
	{
		printable = painter;
	}

	public void setPrintable(Printable painter, PageFormat format)
	{
		printable = painter;
		this.format = format;
	}

	public void setPageable(Pageable document)
	{
		throw new UnsupportedOperationException("the stand-in printer prints Printables only");
	}

	public boolean printDialog()
	{
		return true;
	}

	public PageFormat pageDialog(PageFormat page)
	{
		return page;
	}

	public PageFormat defaultPage(PageFormat page)
	{
		return (PageFormat) page.clone();
	}

	public PageFormat validatePage(PageFormat page)
	{
		return page;
	}

	public void print() throws PrinterException
	{
		if (printable == null)
			throw new PrinterException("nothing to print");
		for (int i = 0;; i++)
		{
			if (cancelled)
				throw new PrinterAbortException("job cancelled");
			BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
				BufferedImage.TYPE_INT_RGB);
			Graphics2D g = page.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, page.getWidth(), page.getHeight());
			int result = printable.print(g, format, i);
			g.dispose();
			if (result == Printable.NO_SUCH_PAGE)
				return;
			PAGES.add(page);
		}
	}

	public void setCopies(int copies)
	{
		this.copies = copies;
	}

	public int getCopies()
	{
		return copies;
	}

	public String getUserName()
	{
		return System.getProperty("user.name");
	}

	public void setJobName(String jobName)
	{
		this.jobName = jobName;
	}

	public String getJobName()
	{
		return jobName;
	}

	public void cancel()
	{
		cancelled = true;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}
}
