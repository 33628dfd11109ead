package app.graph.ui;

/**
 * A tool that a view hands its pointer events to. A tool can be switched off; resetting it ends
 * its interaction on the view it is installed on.
 */
public abstract class BaseTool implements Interaction, Interactive
{
	private boolean available = true;
	private Canvas view;

	public boolean isAvailable()
	{
		return available;
	}

	public void setAvailable(boolean available)
	{
		this.available = available;
	}

	public void reset()
	{
		if (view != null)
			Canvas.endInteraction(view, this);
	}

	static void install(BaseTool tool, Canvas view)
	{
		tool.view = view;
	}
}
