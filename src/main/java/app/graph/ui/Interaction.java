package app.graph.ui;

/**
 * A running interaction on a view: it receives the pointer events until it resets.
 */
public interface Interaction
{
	boolean handleMove(PointerEvent e);

	void handlePress(PointerEvent e);

	void reset();
}
