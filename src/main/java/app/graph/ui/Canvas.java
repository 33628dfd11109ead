package app.graph.ui;

import javax.swing.JComponent;

/**
 * The view: a Swing component that shows a view graph.
 */
public class Canvas extends JComponent
{
	private NodeMetrics graph;

	public Canvas(NodeMetrics graph)
	{
		this.graph = graph;
	}

	public NodeMetrics getModel()
	{
		return graph;
	}

	/** Shows the graph's current state. */
	public void update()
	{
		repaint();
	}
}
