package app.graph.ui;

import javax.swing.Action;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Records the changes made to a view's graph and undoes them through its undo action.
 */
public class UndoSupport
{
	private final UndoManager edits = new UndoManager();
	private final UndoAction undoAction = new UndoAction(this);

	public Action getUndoAction()
	{
		return undoAction;
	}

	/** Records a change that has been made. */
	public void record(UndoableEdit edit)
	{
		edits.addEdit(edit);
		updateActions(this);
	}

	void undo()
	{
		edits.undo();
	}

	static void updateActions(UndoSupport support)
	{
		support.undoAction.setEnabled(support.edits.canUndo());
	}
}
