package app.graph.model;

import app.graph.ui.NodeModel;

/**
 * Adapts the node of a node model. Activation and deactivation run in two steps, begin and
 * finish; the adapter is locked while its model is.
 */
public class NodeAdapter
{
	private final NodeModel model;
	private boolean active;
	private boolean pending;

	public NodeAdapter(NodeModel model)
	{
		this.model = model;
	}

	public Object getNode()
	{
		return model.getNode();
	}

	public boolean isLocked()
	{
		return model.isLocked();
	}

	public boolean isActive()
	{
		return active;
	}

	/** Whether an activation or deactivation was begun and not finished. */
	public boolean isPending()
	{
		return pending;
	}

	protected void beginActivate()
	{
		pending = !active;
	}

	protected void finishActivate()
	{
		pending = false;
		active = true;
	}

	protected void beginDeactivate()
	{
		pending = active;
	}

	protected void finishDeactivate()
	{
		pending = false;
		active = false;
	}
}
