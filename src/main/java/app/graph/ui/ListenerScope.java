package app.graph.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Listens to an editor pane while one mouse event is dispatched to it, and hands the pane's
 * hyperlink events on as events of the label, from the mouse event's source.
 */
final class ListenerScope implements HyperlinkListener
{
	private final HyperlinkListener listener;
	private final MouseEvent2 event;
	private final DrawItem item;

	ListenerScope(HtmlLabelRenderer renderer, HyperlinkListener listener, MouseEvent2 event, DrawItem item)
	{
		this.listener = listener;
		this.event = event;
		this.item = item;
	}

	public void hyperlinkUpdate(HyperlinkEvent e)
	{
		listener.hyperlinkUpdate(new LabelHyperlinkEvent(event.getSource(), e.getEventType(), e.getURL(),
				e.getDescription(), e.getSourceElement(), item));
	}
}
