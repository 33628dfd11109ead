package app.graph.ui.grouping;

import app.graph.ui.Context;

/**
 * A node realizer for a node with content; it records whether the labels of its content count
 * toward its bounds.
 */
public abstract class AutoBoundsContext extends Context
{
	private boolean considerLabels;

	public boolean isConsiderLabels()
	{
		return considerLabels;
	}

	public void setConsiderLabels(boolean considerLabels)
	{
		this.considerLabels = considerLabels;
	}
}
