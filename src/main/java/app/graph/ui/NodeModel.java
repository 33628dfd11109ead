package app.graph.ui;

import app.graph.Node;

/**
 * The model of one graph node; while it is locked, activation of its wrapped node waits.
 */
public class NodeModel
{
	private final Node node;
	private boolean locked;

	public NodeModel(Node node)
	{
		this.node = node;
	}

	public Object getNode()
	{
		return node;
	}

	public boolean isLocked()
	{
		return locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	/** The node of this model as an item that can be activated. */
	public Activatable wrap()
	{
		return new WrappedNode(this);
	}
}
