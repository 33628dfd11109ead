package app.graph.ui;

import app.geom.Rectangle;
import app.graph.Node;
import app.graph.ui.grouping.GraphHierarchy;
import app.layout.LayoutGraph;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The view graph: a graph whose nodes have node realizers (Context). A node's rectangle is its
 * realizer's box.
 */
public class NodeMetrics extends LayoutGraph
{
	private final Map contexts = new HashMap();
	private URL baseUrl;
	private GraphHierarchy hierarchy;

	/** The URL the graph was loaded from; relative references in it resolve against it. */
	public URL getBaseUrl()
	{
		return baseUrl;
	}

	public void setBaseUrl(URL baseUrl)
	{
		this.baseUrl = baseUrl;
	}

	/** The hierarchy of group and folder nodes this graph belongs to, or null. */
	public GraphHierarchy getHierarchy()
	{
		return hierarchy;
	}

	public void setHierarchy(GraphHierarchy hierarchy)
	{
		this.hierarchy = hierarchy;
	}

	public Context getContext(Node n)
	{
		Context c = (Context) contexts.get(n);
		if (c == null)
		{
			c = new Context();
			contexts.put(n, c);
		}
		return c;
	}

	public void setContext(Node n, Context c)
	{
		contexts.put(n, c);
	}

	public Rectangle getRectangle(Node n)
	{
		Context c = getContext(n);
		return new Rectangle(c.getX(), c.getY(), c.getWidth(), c.getHeight());
	}

	protected void setRectangle(Node n, Rectangle r)
	{
		Context c = getContext(n);
		c.setLocation(r.x, r.y);
		c.setSize(r.width, r.height);
	}

	public void removeNode(Node n)
	{
		super.removeNode(n);
		contexts.remove(n);
	}
}
