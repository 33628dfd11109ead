package app.graph.ui.grouping;

import app.graph.ui.Context;

/**
 * A node realizer whose box follows its content; it may take the labels of its content into
 * account.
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
