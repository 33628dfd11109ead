package app.graph.ui;

/**
 * Shows a preview graph over a view, for example what a drag would drop.
 */
public class DrawableHost
{
	private final Canvas view;
	private Drawable2 preview;

	public DrawableHost(Canvas view)
	{
		this.view = view;
	}

	/** Shows an empty preview graph over the view and returns it to be filled. */
	public NodeMetrics showPreview()
	{
		hidePreview();
		preview = new Drawable2(this);
		view.addDrawable(preview);
		return preview.model;
	}

	public void hidePreview()
	{
		if (preview != null)
		{
			view.removeDrawable(preview);
			preview = null;
		}
	}
}
