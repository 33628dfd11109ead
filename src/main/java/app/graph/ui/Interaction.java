package app.graph.ui;

/**
 * A running interaction on a view: it receives the pointer events until it resets.
 */
public interface Interaction
{
	boolean handleMove(MouseEvent2 e);

	void handlePress(MouseEvent2 e);

	void reset();
}
