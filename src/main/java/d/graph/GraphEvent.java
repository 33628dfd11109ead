package d.graph;

/**
 * An event fired by a graph to its listeners. Type 5 means "edge removed"; its data is the edge.
 */
public class GraphEvent
{
	public static final int EDGE_REMOVED = 5;

	private final Object source;
	private final int type;
	private final Object data;

	public GraphEvent(Object source, int type, Object data)
	{
		this.source = source;
		this.type = type;
		this.data = data;
	}

	public Object getSource()
	{
		return source;
	}

	public int getType()
	{
		return type;
	}

	public Object getData()
	{
		return data;
	}
}
