package app.graph.ui;

import app.graph.Edge;
import app.layout.LayoutGraph;

/**
 * Watches one edge of a graph and learns when the graph removes it; it then stops watching.
 */
public class EdgeTracker
{
	private final LayoutGraph graph;
	private final EdgeRemovalListener listener;
	private boolean removed;

	public EdgeTracker(LayoutGraph graph, Edge edge)
	{
		this.graph = graph;
		this.listener = new EdgeRemovalListener(this, edge);
		graph.addGraphListener(listener);
	}

	/** Whether the watched edge has been removed from the graph. */
	public boolean isEdgeRemoved()
	{
		return removed;
	}

	static void edgeRemoved(EdgeTracker tracker)
	{
		tracker.removed = true;
		tracker.graph.removeGraphListener(tracker.listener);
	}
}
