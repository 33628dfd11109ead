package app.graph.ui;

import app.graph.Edge;
import d.graph.GraphEvent;
import d.graph.GraphListener;

class EdgeRemovalListener implements GraphListener
{
	private final Edge edge;
	private final EdgeTracker owner;

	EdgeRemovalListener(final EdgeTracker owner, final Edge edge)
	{
		this.owner = owner;
		this.edge = edge;
	}

	public void onGraphEvent(final GraphEvent e)
	{
		if (e.getType() == GraphEvent.EDGE_REMOVED)
		{
			// Only edge removals whose data equals the tracked edge notify the owner.
			if (e.getData().equals(this.edge))
				EdgeTracker.edgeRemoved(this.owner);
		}
	}
}
