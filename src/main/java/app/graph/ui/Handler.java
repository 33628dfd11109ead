package app.graph.ui;

import java.awt.Cursor;

/**
 * One part of an input dispatcher: it says where it is hit, which events it accepts, and takes
 * the events while it is active. A handler that is done calls finish, which tells its listener.
 */
public abstract class Handler
{
	protected Canvas view;
	protected InputDispatcher dispatcher;
	protected Context target;
	private HandlerListener listener;
	private boolean active;
	private Cursor cursor;

	/** Binds the handler to a view, its dispatcher and the target under the pointer. */
	public void prepare(Canvas view, InputDispatcher dispatcher, Context target)
	{
		this.view = view;
		this.dispatcher = dispatcher;
		this.target = target;
	}

	public abstract boolean hitTest(double x, double y);

	/** @return whether the handler accepts the event */
	public abstract boolean handleMove(MouseEvent2 e);

	public abstract void handlePress(MouseEvent2 e);

	public Cursor getCursor(MouseEvent2 e)
	{
		return cursor;
	}

	public void setCursor(Cursor cursor)
	{
		this.cursor = cursor;
	}

	public void setListener(HandlerListener listener)
	{
		this.listener = listener;
	}

	public void start()
	{
		active = true;
	}

	public boolean isActive()
	{
		return active;
	}

	public void cancel()
	{
		active = false;
	}

	protected void finish()
	{
		active = false;
		if (listener != null)
			listener.finished(this);
	}
}
