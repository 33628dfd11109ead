package app.graph.ui;

/**
 * A node realizer whose parts come from a named configuration of GraphNodeRealizers. A new one
 * has the registry's default configuration; GraphNodeRealizers.setConfig gives it another.
 */
public class GenericNodeRealizer extends Context
{
	private static final GraphNodeRealizers FACTORY = new GraphNodeRealizers();

	RealizerConfig config;
	private String configuration;

	public GenericNodeRealizer()
	{
		this.config = FACTORY.getDefaultConfig();
		updateFromConfig();
	}

	/** The one registry of configurations that programs use. */
	public static GraphNodeRealizers getFactory()
	{
		return FACTORY;
	}

	/** The name of the configuration last applied to this realizer. */
	public String getConfiguration()
	{
		return configuration;
	}

	void updateFromConfig()
	{
		this.configuration = config.name;
	}

	/** Asks the views of the realizer's graph to redraw it. */
	public void repaint()
	{
		if (graph != null)
			graph.repaint(this);
	}
}
