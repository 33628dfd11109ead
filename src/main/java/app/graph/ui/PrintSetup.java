package app.graph.ui;

import java.awt.print.PrinterJob;

/**
 * The printer job a print panel prints through.
 */
class PrintSetup
{
	private final PrinterJob job = newJob();

	static PrinterJob printerFor(PrintPanel panel)
	{
		PrinterJob job = panel.setup.job;
		job.setPrintable(panel);
		return job;
	}

	// PrinterJob.getPrinterJob() no longer reads the standard java.awt.printerjob property, so it
	// is read here
	private static PrinterJob newJob()
	{
		String name = System.getProperty("java.awt.printerjob");
		if (name != null)
		{
			try
			{
				return (PrinterJob) Class.forName(name).getConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				// a platform class named there cannot be made from here; take the platform's job
			}
		}
		return PrinterJob.getPrinterJob();
	}
}
