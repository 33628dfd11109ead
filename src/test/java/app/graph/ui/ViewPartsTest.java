/*
 * Checks three view pieces without a screen. A Canvas showing a popup adds its mouse handler only
 * while the popup is up, unless a tool already keeps it there. UndoSupport's action undoes
 * recorded edits last first and disables itself when none are left. A WrappedNode made by a
 * NodeModel changes active state only while the model is unlocked, and is left pending otherwise.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.undo.AbstractUndoableEdit;
import org.junit.jupiter.api.Test;

class ViewPartsTest
{
	// stands in for the screen: showing and hiding fire what a shown popup fires
	static class Popup extends JPopupMenu
	{
		/**
		 * Fires what a shown popup fires, so the canvas's popup listeners run as they would on a
		 * real screen.
		 */
		public void show(Component invoker, int x, int y)
		{
			setInvoker(invoker);
			firePopupMenuWillBecomeVisible();
		}

		void hideIt()
		{
			firePopupMenuWillBecomeInvisible();
		}
	}

	/**
	 * The handler counts as listening if it is in either the mouse or the mouse-motion listener
	 * list.
	 */
	static boolean listens(Canvas view)
	{
		Object h = Canvas.mouseHandler(view);
		return Arrays.asList(view.getMouseListeners()).contains(h)
			|| Arrays.asList(view.getMouseMotionListeners()).contains(h);
	}

	@Test
	void aPopupTakesBackOnlyTheMouseListeningItAdded()
	{
		Canvas view = new Canvas(new NodeMetrics());
		Popup popup = new Popup();
		// With no tool set, the popup adds the handler, and hiding it takes the handler off and
		// drops the PopupRecorder listener.
		view.showPopup(popup, 5, 5);
		assertTrue(listens(view));
		popup.hideIt();
		assertFalse(listens(view));
		assertFalse(Arrays.stream(popup.getPopupMenuListeners()).anyMatch(l -> l instanceof PopupRecorder));

		// A tool installs the handler before the popup shows, so hiding the popup must leave it
		// registered.
		view.setTool(new InputDispatcher());
		view.showPopup(popup, 5, 5);
		popup.hideIt();
		assertTrue(listens(view));
	}

	@Test
	void undoTakesBackTheLastRecordedChange()
	{
		NodeMetrics g = new NodeMetrics();
		Node n = g.createNode();
		UndoSupport undo = new UndoSupport();
		Action action = undo.getUndoAction();
		assertEquals("Undo", action.getValue(Action.NAME));
		assertFalse(action.isEnabled());
		for (int i = 1; i <= 2; i++)
		{
			// The position is captured per pass, as 0 and then 10, so each edit restores the spot
			// from before its own move.
			double x = g.getRectangle(n).x;
			g.setLocation(n, x + 10, 0);
			undo.record(new AbstractUndoableEdit()
			{
				public void undo()
				{
					// The super call keeps AbstractUndoableEdit's own undo state checks and
					// bookkeeping.
					super.undo();
					g.setLocation(n, x, 0);
				}
			});
		}
		assertTrue(action.isEnabled());
		// The first undo takes back the second move, to x 10; the second takes back the first, to
		// x 0, leaving nothing to undo.
		action.actionPerformed(new ActionEvent(this, 0, "undo"));
		assertEquals(10, g.getRectangle(n).x);
		assertTrue(action.isEnabled());
		action.actionPerformed(new ActionEvent(this, 0, "undo"));
		assertEquals(0, g.getRectangle(n).x);
		assertFalse(action.isEnabled());
	}

	@Test
	void aWrappedNodeSwitchesOnlyWhileItsModelIsNotLocked()
	{
		NodeMetrics g = new NodeMetrics();
		Node n = g.createNode();
		NodeModel model = new NodeModel(n);
		WrappedNode w = (WrappedNode) model.wrap();
		assertSame(n, w.getWrapped());
		// While locked, activate leaves the node inactive but pending; after unlocking, activate
		// takes effect. A locked deactivate changes nothing, and an unlocked one clears both the
		// active and the pending flags.
		model.setLocked(true);
		w.activate();
		assertFalse(w.isActive());
		assertTrue(w.isPending());
		model.setLocked(false);
		w.activate();
		assertTrue(w.isActive());
		model.setLocked(true);
		w.deactivate();
		assertTrue(w.isActive());
		model.setLocked(false);
		w.deactivate();
		assertFalse(w.isActive());
		assertFalse(w.isPending());
	}
}
