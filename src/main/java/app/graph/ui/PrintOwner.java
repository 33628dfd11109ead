package app.graph.ui;

/**
 * Prints a view: owns the print panel and the printer setup, and starts print tasks.
 */
public class PrintOwner
{
	private final PrintSetup setup = new PrintSetup();
	private final PrintPanel panel;

	public PrintOwner(Canvas view)
	{
		panel = new PrintPanel(view, setup);
	}

	/** Prints on a thread of its own, which is returned. */
	public Thread print()
	{
		Thread t = new Thread(new PrintTask(this, panel, setup), "print");
		t.start();
		return t;
	}

	static PrintPanel getPanel(PrintOwner owner)
	{
		return owner.panel;
	}
}
