package app.graph.ui;

import javax.swing.text.Element;

/**
 * A link of an HTML label: its href and its element, both null where there is no link.
 */
final class LinkContext
{
	String href;
	Element element;

	LinkContext(String href)
	{
		this.href = href;
	}
}
