package app.graph.ui;

/**
 * Something that can be switched on and off.
 */
public interface Activatable
{
	void activate();

	void deactivate();
}
