/*
 * Tests InputDispatcher, which keeps an ordered list of Handler objects, routes mouse input to
 * them and resets their state. A view with the dispatcher as its tool sends hover to the handler
 * under the pointer and gives a press to a handler that accepts it. It keeps sending drags and the
 * release to that active handler wherever the pointer goes. Starting an interaction needs a hit
 * and an available dispatcher, and both reset and a mouse exit clear the cursor and the handler
 * state.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Node;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class InputDispatcherTest
{
	// a box that takes presses inside it and is done at the release
	static class BoxHandler extends Handler
	{
		final double x, y, w, h;
		final List log = new ArrayList();

		BoxHandler(double x, double y, double w, double h)
		{
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
		}

		public boolean hitTest(double px, double py)
		{
			log.add("hit");
			// Both edges count as inside, so a 10 by 10 box at the origin takes points from 0 to
			// 10.
			return px >= x && py >= y && px <= x + w && py <= y + h;
		}

		public boolean handleMove(MouseEvent2 e)
		{
			log.add("move " + e.getId());
			// Only a press inside the box is accepted; any other move is logged and refused.
			return e.getId() == MouseEvent.MOUSE_PRESSED && hitTest(e.getX(), e.getY());
		}

		public void handlePress(MouseEvent2 e)
		{
			log.add("press " + e.getId());
			// The release ends the interaction through finish, after which the handler is no
			// longer active.
			if (e.getId() == MouseEvent.MOUSE_RELEASED)
				finish();
		}
	}

	static MouseEvent2 event(int id)
	{
		// Every event is at (5, 5) on a view with no graph, which is inside any box at the origin
		// with a size of 10.
		return new MouseEvent2(new MouseEvent(new Canvas(null), id, 0, 0, 5, 5, 1, false), 5, 5);
	}

	static void mouse(Canvas view, int id, int x, int y)
	{
		view.dispatchEvent(new MouseEvent(view, id, 0, 0, x, y, 1, false));
	}

	@Test
	void aViewHandsHoverPressAndReleaseToTheHandlerUnderThePointer()
	{
		NodeMetrics g = new NodeMetrics();
		Node n = g.createNode();
		g.setLocation(n, 10, 10);
		Canvas view = new Canvas(g);
		InputDispatcher d = new InputDispatcher();
		BoxHandler box = new BoxHandler(10, 10, 30, 30), other = new BoxHandler(100, 100, 10, 10);
		box.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		d.addHandler(box);
		d.addHandler(other);
		view.setTool(d);

		mouse(view, MouseEvent.MOUSE_MOVED, 20, 20);
		assertEquals(Cursor.HAND_CURSOR, view.getCursor().getType());
		// Hovering over n's box sets the handler's target to n's context and puts its cursor on
		// the view, without activating it.
		assertSame(g.getContext(n), box.target);
		assertFalse(box.isActive());

		mouse(view, MouseEvent.MOUSE_PRESSED, 20, 20);
		assertTrue(box.isActive());
		assertTrue(box.log.contains("press " + MouseEvent.MOUSE_PRESSED));
		mouse(view, MouseEvent.MOUSE_DRAGGED, 105, 105); // over another handler: still the active one's
		assertTrue(box.log.contains("press " + MouseEvent.MOUSE_DRAGGED));
		other.log.clear();
		mouse(view, MouseEvent.MOUSE_RELEASED, 300, 300); // outside every handler: still the active one's
		assertFalse(box.isActive());
		assertTrue(box.log.contains("press " + MouseEvent.MOUSE_RELEASED));
		assertTrue(other.log.isEmpty());

		mouse(view, MouseEvent.MOUSE_MOVED, 300, 300); // over nothing: everything resets
		assertEquals(Cursor.DEFAULT_CURSOR, view.getCursor().getType());
		assertNull(box.view);
		assertNull(other.dispatcher);
		mouse(view, MouseEvent.MOUSE_PRESSED, 25, 25); // a new interaction starts
		assertTrue(box.isActive());
	}

	@Test
	void handlerListRules()
	{
		InputDispatcher d = new InputDispatcher();
		BoxHandler a = new BoxHandler(0, 0, 1, 1), b = new BoxHandler(0, 0, 1, 1);
		d.addHandler(a);
		d.addHandler(null);
		d.addHandler(b);
		d.addHandler(a);
		// Null is ignored, while the same handler can be added twice.
		assertEquals(List.of(a, b, a), new ArrayList(d.getHandlers()));
		d.removeHandler(a);
		d.removeHandler(null);
		// removeHandler drops only the first occurrence, and null is ignored again.
		assertEquals(List.of(b, a), new ArrayList(d.getHandlers()));
		assertThrows(UnsupportedOperationException.class, () -> d.getHandlers().add(a));
	}

	@Test
	void startingMissesWhenNothingIsHitOrTheToolIsOff()
	{
		Canvas view = new Canvas(new NodeMetrics());
		InputDispatcher d = new InputDispatcher();
		BoxHandler a = new BoxHandler(0, 0, 10, 10);
		d.addHandler(a);
		assertNull(d.startInteraction(null, view, 50, 50, null));
		// A hit returns the dispatcher itself and gives the hit handler the view.
		assertSame(d, d.startInteraction(null, view, 5, 5, null));
		assertSame(view, a.view);
		d.setAvailable(false);
		assertNull(d.startInteraction(null, view, 5, 5, null));
		// A later move clears what the earlier, successful start left on the handler.
		d.handleMove(event(MouseEvent.MOUSE_DRAGGED));
		assertNull(a.view, "state of a refused start is cleared");
	}

	@Test
	void movesGoToHitHandlersInOrderUntilOneAccepts()
	{
		InputDispatcher d = new InputDispatcher();
		BoxHandler missed = new BoxHandler(50, 50, 1, 1), refuses = new BoxHandler(0, 0, 10, 10),
			takes = new BoxHandler(0, 0, 10, 10), last = new BoxHandler(0, 0, 10, 10);
		for (BoxHandler h : new BoxHandler[] {missed, refuses, takes, last})
			d.addHandler(h);
		// No handler accepts a plain move, so handleMove reports false.
		assertFalse(d.handleMove(event(MouseEvent.MOUSE_MOVED)));
		assertTrue(d.handleMove(event(MouseEvent.MOUSE_PRESSED)));
		String press = "move " + MouseEvent.MOUSE_PRESSED;
		// missed fails the hit test, so it is never asked; refuses is inside and already accepts
		// the press, so the search stops before last.
		assertFalse(missed.log.contains(press) || last.log.contains(press));
		assertTrue(refuses.log.contains(press));
	}

	@Test
	void resetCancelsAStillActiveHandlerAndAnExitResets()
	{
		Canvas view = new Canvas(new NodeMetrics());
		InputDispatcher d = new InputDispatcher();
		BoxHandler a = new BoxHandler(0, 0, 10, 10);
		a.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		d.addHandler(a);
		d.startInteraction(null, view, 5, 5, null);
		d.handlePress(event(MouseEvent.MOUSE_PRESSED));
		assertTrue(a.isActive());
		d.reset();
		assertFalse(a.isActive());

		d.startInteraction(null, view, 5, 5, null);
		d.handlePress(event(MouseEvent.MOUSE_MOVED));
		assertEquals(Cursor.MOVE_CURSOR, view.getCursor().getType());
		// An exit event resets the dispatcher: the default cursor returns and the handler loses
		// its view.
		d.handlePress(event(MouseEvent.MOUSE_EXITED));
		assertEquals(Cursor.DEFAULT_CURSOR, view.getCursor().getType());
		assertNull(a.view);
	}

	@Test
	void debugModeDispatchesAsUsual()
	{
		// The flag is static, so the finally block restores it for other tests; the timeout fails
		// the test if it runs longer than 10 seconds.
		Context.debugMode = true;
		try
		{
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
				Canvas view = new Canvas(new NodeMetrics());
				InputDispatcher d = new InputDispatcher();
				BoxHandler a = new BoxHandler(0, 0, 10, 10), b = new BoxHandler(0, 0, 10, 10);
				d.addHandler(a);
				d.addHandler(b);
				assertSame(d, d.startInteraction(null, view, 5, 5, null));
				assertTrue(d.handleMove(event(MouseEvent.MOUSE_PRESSED)));
				d.handlePress(event(MouseEvent.MOUSE_PRESSED));
				assertTrue(a.isActive());
				d.reset();
				// After reset, no handler keeps the view.
				assertNull(a.view);
				assertNull(b.view);
				d.startInteraction(null, view, 5, 5, null);
				// a press that no handler takes, away from every handler, resets the dispatcher
				d.handlePress(new MouseEvent2(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 50, 1, false), 50, 50));
				assertNull(b.view);
			});
		}
		finally
		{
			Context.debugMode = false;
		}
	}
}
