package app.graph.ui;

import app.graph.transform.TransformListener;
import app.layout.LayoutGraph;
import java.util.Map;

/**
 * Hosts the text editor of a view. When the graph is transformed into a copy, the item being
 * edited is carried over to its copy.
 */
public class EditorHost
{
	private final TextEditor editor;

	public EditorHost(Canvas view)
	{
		editor = new TextEditor(view);
	}

	public TextEditor getEditor()
	{
		return editor;
	}

	/** Wraps a listener of a transform so that this host is told of the mappings too. */
	public TransformListener wrap(TransformListener listener)
	{
		return new DelegatingTransform(this, listener);
	}

	static void copyMappings(EditorHost host, LayoutGraph graph, Map masterFwd, Map masterBk)
	{
		Object item = TextEditor.activeItem(host.editor);
		if (item != null && masterFwd.containsKey(item))
			TextEditor.setActiveItem(host.editor, masterFwd.get(item));
	}
}
