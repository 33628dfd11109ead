package app.graph.ui;

/**
 * Something that can start an interaction at a point of a view.
 */
public interface Interactive
{
	/**
	 * @return the interaction that takes the following events, or null when nothing is there
	 */
	Interaction startInteraction(Context target, Canvas canvas, double x, double y, Transform xfm);
}
