package app.graph.ui;

/**
 * Posted to the event thread when a print task has printed: its panel fires "printed".
 */
class PrintDone implements Runnable
{
	private final PrintTask task;

	PrintDone(PrintTask task)
	{
		this.task = task;
	}

	public void run()
	{
		PrintTask.getPanel(task).firePropertyChange("printed", false, true);
	}
}
