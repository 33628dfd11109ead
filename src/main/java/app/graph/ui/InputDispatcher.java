/*
 * Routes mouse input to an ordered list of handlers and picks which one takes over a press.
 * startInteraction stores the canvas and target and returns the dispatcher itself only if some
 * handler's hit test succeeds at the point. handleMove and handlePress then prepare each handler
 * with that canvas, this dispatcher and the target before testing it. The first handler that
 * accepts a press becomes the active handler, and it gets every later press until reset runs. The
 * canvas, target and active handler are shared state that reset and a failed startInteraction
 * clear, so startInteraction must run before events are routed.
 */
package app.graph.ui;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class InputDispatcher
    extends BaseTool implements Interactive {

    /**
     * Handlers are kept in insertion order, and that order decides which one wins. Duplicates are
     * not rejected, and removeHandler drops a single occurrence.
     */
    private final Collection handlers;
    /**
     * A read-only view over handlers, so later adds and removes show through it.
     */
    private final Collection unmodifiableHandlers;
    /**
     * Built once, so the same listener instance is attached to every handler that becomes active
     * in handlePress.
     */
    private final HandlerListener handlerListener;
    /**
     * Set by startInteraction and cleared by reset or by a startInteraction that finds no handler.
     */
    private Context currentTarget;
    private Canvas canvas;
    /**
     * Non-null from the moment a handler accepts a press; while set, handlePress forwards presses
     * to it without searching.
     */
    private Handler activeHandler;

    public InputDispatcher() {
        handlers = new ArrayList();
        unmodifiableHandlers = Collections.unmodifiableCollection(handlers);
        handlerListener = new HandlerListener(this, null);
    }

    /**
     * Adds the handler to the set of handlers held by this dispatcher.
     */
    public void addHandler(Handler h) {
        // A null handler is ignored silently.
        if (h != null) {
            handlers.add(h);
        }
    }

    /**
     * Removes the handler from the set of handlers held by this
     * dispatcher.
     */
    public void removeHandler(Handler h) {
        if (h != null) {
            handlers.remove(h);
        }
    }

    /**
     * Returns the set of handlers held by this dispatcher.
     * @return read-only collection of handlers
     */
    public Collection getHandlers() {
        return unmodifiableHandlers;
    }

    /**
     * Prepares an interaction at the given point.
     * @return this dispatcher when a handler is hit at the point,
     * 	or null otherwise
     */
    public Interaction startInteraction(Context target,
                                        Canvas canvas,
                                        double x,
                                        double y,
                                        Transform xfm) {
        Handler h;

        // When the inherited availability check fails, leftover state is cleared so later events
        // do not use an old canvas or target.
        if (!isAvailable()) {
            this.canvas = null;
            currentTarget = null;
            return null;
        }

        // Stored before findHandler, because findHandler prepares each handler with these two
        // fields.
        this.canvas = canvas;
        currentTarget = target;
        h = findHandler(x, y);
        // No handler at the point, so the state is cleared again and the caller gets null.
        if (h == null) {
            this.canvas = null;
            currentTarget = null;
            return null;
        }

        return this;
    }

    /**
     * Passes the event to the handlers hit at its position.
     * @return true when a handler accepted the event
     */
    public boolean handleMove(MouseEvent2 e) {
        Handler h;
        double x, y;

        x = e.getX();
        y = e.getY();

        // Handlers are tried in insertion order. A handler that is hit but declines the event does
        // not stop the search, and the first one that accepts ends it.
        for (Iterator i = handlers.iterator(); i.hasNext();) {
            h = (Handler) i.next();
            h.prepare(canvas, this, currentTarget);
            if (!h.hitTest(x, y)) {
                continue;
            }
            if (h.handleMove(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the active handler and clears the interaction state.
     */
    public void reset() {
        // The handler is cancelled only while it still reports itself active, but the reference is
        // dropped either way.
        if (activeHandler != null) {
            if (activeHandler.isActive()) {
                activeHandler.cancel();
            }
            activeHandler = null;
        }
        // The default cursor is restored before the canvas is forgotten, so no handler cursor
        // stays on screen.
        if (canvas != null) {
            canvas.setCursor(Cursor.getDefaultCursor());
            canvas = null;
        }
        currentTarget = null;
        // Preparing with nulls detaches every handler from the old canvas and target.
        for (Iterator i = handlers.iterator(); i.hasNext();) {
            ((Handler) i.next()).prepare(null, null, null);
        }
        super.reset();
    }

    /**
     * Picks the handler that takes over a press, or else updates the cursor or ends the
     * interaction.
     */
    public void handlePress(MouseEvent2 e) {
        double x, y;
        boolean hit;
        Cursor cursor;
        int code;
        Handler h;

        // Once a handler owns the interaction, it receives every press directly.
        if (activeHandler != null) {
            activeHandler.handlePress(e);
            return;
        }

        // The labelled do-while(false) serves as a block that "break used" can leave as soon as a
        // handler accepts.
        used:
        do {
            x = e.getX();
            y = e.getY();

            hit = false;
            cursor = null;
            for (Iterator a = handlers.iterator(); a.hasNext();) {
                h = (Handler) a.next();
                h.prepare(canvas, this, currentTarget);
                // Acceptance is asked of every handler through handleMove, even one whose hit test
                // fails; the accepting handler gets the listener, is started and then receives
                // this same press.
                boolean accepted = h.handleMove(e);
                if (accepted) {
                    activeHandler = h;
                    activeHandler.setListener(handlerListener);
                    activeHandler.start();
                    activeHandler.handlePress(e);
                    break used;
                }
                // Among handlers that decline, the code notes whether any was hit and keeps the
                // first non-null cursor they report.
                if (h.hitTest(x, y)) {
                    hit = true;
                    if (cursor == null) {
                        cursor = h.getCursor(e);
		    }
                }
            }
        } while (false);

        if (activeHandler == null) {
            code = e.getId();
                
                // If the pointer is still over a handler and the event is not an exit, only the
                // cursor changes and the state is kept; otherwise the interaction is reset.
                if (code != MouseEvent.MOUSE_EXITED
                    && hit == true
                    && canvas != null) {
                    if (cursor != null) {
                        canvas.setCursor(cursor);
                        } else {
                        canvas.setCursor(Cursor.getDefaultCursor());
                        }
                    return;
                }
                reset();
        }
    }

    /**
     * Returns the first handler, in insertion order, whose hit test succeeds after it has been
     * prepared, or null.
     */
    private Handler findHandler(double x,
				double y) {
        Handler h;

        if (handlers.isEmpty()) {
            return null;
        }

        for (Iterator i = handlers.iterator(); i.hasNext();) {
            h = (Handler) i.next();
            h.prepare(canvas, this, currentTarget);
            if (h.hitTest(x, y)) {
                return h;
            }
        }
        return null;
    }

    /**
     * Sets the active handler of the dispatcher and returns it.
     */
    static Handler setActiveHandler(InputDispatcher dispatcher, Handler handler) {
        dispatcher.activeHandler = handler;
        return handler;
    }
}
