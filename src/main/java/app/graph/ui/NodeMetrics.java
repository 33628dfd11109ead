package app.graph.ui;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The view graph: a graph whose nodes have node realizers (Context). A node's rectangle is its
 * realizer's box.
 */
public class NodeMetrics extends LayoutGraph
{
	private final Map contexts = new HashMap();
	private final Set held = new HashSet();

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

	/** The box around all node boxes and edge paths; empty at the origin for an empty graph. */
	public java.awt.Rectangle getBounds()
	{
		Rectangle2D r = null;
		for (NodeCursor c = nodes(); c.ok(); c.next())
		{
			Context ctx = getContext(c.node());
			Rectangle2D box = new Rectangle2D.Double(ctx.getX(), ctx.getY(), ctx.getWidth(), ctx.getHeight());
			if (r == null)
				r = box;
			else
				r.add(box);
		}
		for (EdgeCursor c = edges(); c.ok(); c.next())
			for (Iterator i = getPathList(c.edge()).iterator(); i.hasNext();)
			{
				Point p = (Point) i.next();
				r.add(p.x, p.y);
			}
		return r == null ? new java.awt.Rectangle() : r.getBounds();
	}

	/** Marks an item of this graph as held, for example while an editor works on it. */
	public void hold(Object item)
	{
		held.add(item);
	}

	public void release(Object item)
	{
		held.remove(item);
	}

	public boolean isHeld(Object item)
	{
		return held.contains(item);
	}
}
