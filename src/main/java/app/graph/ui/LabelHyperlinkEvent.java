package app.graph.ui;

import java.net.URL;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;

/**
 * A hyperlink event of a link in a label's HTML text.
 */
public class LabelHyperlinkEvent extends HyperlinkEvent
{
	private final DrawItem label;

	public LabelHyperlinkEvent(Object source, EventType type, URL url, String description, Element element,
			DrawItem label)
	{
		super(source, type, url, description, element);
		this.label = label;
	}

	public DrawItem getLabel()
	{
		return label;
	}
}
