package app.graph.ui;

/**
 * Told by an active handler of an input dispatcher when it is done; frees the dispatcher for the
 * next press.
 */
class HandlerListener
{
	private final InputDispatcher dispatcher;

	// the second argument is the construction marker the dispatcher passes (null)
	HandlerListener(InputDispatcher dispatcher, Object marker)
	{
		this.dispatcher = dispatcher;
	}

	void finished(Handler h)
	{
		InputDispatcher.setActiveHandler(dispatcher, null);
	}
}
