package d.graph;

/**
 * Receives the events a graph fires.
 */
public interface GraphListener
{
	void onGraphEvent(GraphEvent e);
}
