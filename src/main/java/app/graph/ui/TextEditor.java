package app.graph.ui;

import javax.swing.JTextField;

/**
 * Edits the text of an item of a view's graph in a text field on the view. The graph holds the
 * item while it is edited; any property change of the view cancels the editing.
 */
public class TextEditor
{
	private final Canvas view;
	private final JTextField field = new JTextField();
	private Object activeItem;

	public TextEditor(Canvas view)
	{
		this.view = view;
		view.addPropertyChangeListener(new EditingChangeListener(this));
	}

	public void edit(Object item, String text)
	{
		activeItem = item;
		view.getModel().hold(item);
		field.setText(text);
		field.setSize(field.getPreferredSize());
		view.add(field);
	}

	public boolean isEditing()
	{
		return field.getParent() == view;
	}

	public void cancelEditing()
	{
		view.remove(field);
		view.repaint();
	}

	static Object activeItem(TextEditor editor)
	{
		return editor.activeItem;
	}

	static void setActiveItem(TextEditor editor, Object item)
	{
		editor.activeItem = item;
	}
}
