package app.graph.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <code>Action</code> implementation that is invoked when undoing the last
 * change.
 *
 */
final class UndoAction extends AbstractAction
{
	private final UndoSupport owner;
	
	/**
	 * Creates a new <code>Action</code> instance for the given <code>UndoSupport</code>.
	 * @param support the associated <code>UndoSupport</code>.
	 */
	/* package */UndoAction(final UndoSupport support)
	{
		super("Undo");
		this.owner = support;
		// The action starts disabled. After each undo, updateActions refreshes the owner's action
		// states.
		this.setEnabled(false);
	}

	public void actionPerformed(final ActionEvent e)
	{
		this.owner.undo();
		UndoSupport.updateActions(this.owner);
	}
}
