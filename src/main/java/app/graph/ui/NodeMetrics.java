package app.graph.ui;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.graph.ui.grouping.GraphHierarchy;
import app.layout.EdgeLabelLayout;
import app.layout.LayoutGraph;
import d.graph.GraphEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The view graph: a graph whose nodes have node realizers (Context). A node's rectangle is its
 * realizer's box. Its edges have edge realizers (Event).
 */
public class NodeMetrics extends LayoutGraph
{
	/** Type of the event fired when a node realizer asks to be redrawn; the data is the realizer. */
	public static final int REALIZER_REPAINT = 100;

	private final Map contexts = new HashMap();
	private final Map realizers = new HashMap();
	private final NodeMap levels = new NodeMap();
	private final NodeMap weights = new NodeMap();
	private int updateDepth;
	private int commitCount;
	private URL baseUrl;
	private GraphHierarchy hierarchy;
	private final Set held = new HashSet();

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
			setContext(n, c);
		}
		return c;
	}

	public void setContext(Node n, Context c)
	{
		c.graph = this;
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

	/** The edge realizer of the edge; an edge without one gets a PolylineEdge. */
	public Event getRealizer(Edge e)
	{
		Event r = (Event) realizers.get(e);
		if (r == null)
		{
			r = new PolylineEdge();
			setRealizer(e, r);
		}
		return r;
	}

	public void setRealizer(Edge e, Event r)
	{
		r.bind(this, e);
		realizers.put(e, r);
	}

	// An edge's path is its realizer's: ports for the end points, bends between them.

	public Point getSourcePoint(Edge e)
	{
		Point2D p = getRealizer(e).getSourcePoint();
		return new Point(p.getX(), p.getY());
	}

	public Point getTargetPoint(Edge e)
	{
		Point2D p = getRealizer(e).getTargetPoint();
		return new Point(p.getX(), p.getY());
	}

	public void setSourcePoint(Edge e, Point offset)
	{
		getRealizer(e).setSourceRealizer(new NodeRealizer(offset.x, offset.y));
	}

	public void setTargetPoint(Edge e, Point offset)
	{
		getRealizer(e).setTargetRealizer(new NodeRealizer(offset.x, offset.y));
	}

	protected List getBends(Edge e)
	{
		List bends = new ArrayList();
		for (ListCell c = getRealizer(e).bends().firstCell(); c != null; c = c.next())
		{
			app.graph.ui.Node bend = (app.graph.ui.Node) c.getValue();
			bends.add(new Point(bend.getX(), bend.getY()));
		}
		return bends;
	}

	protected void setBends(Edge e, List bends)
	{
		Event r = getRealizer(e);
		r.bends().clear();
		r.setDirty();
		for (Iterator i = bends.iterator(); i.hasNext();)
		{
			Point p = (Point) i.next();
			r.appendPoint(p.x, p.y);
		}
	}

	/** The boxes of the edge realizer's visible labels, placed from the source point. */
	public EdgeLabelLayout[] getEdgeLabelLayouts(Edge e)
	{
		Event r = getRealizer(e);
		Point s = getSourcePoint(e);
		List layouts = new ArrayList();
		for (int i = 0; i < r.labelCount(); i++)
		{
			EdgeLabel l = r.getLabel(i);
			Rectangle b = l.getBox();
			if (l.isVisible())
				layouts.add(new EdgeLabelLayout(b.width, b.height, 0, b.x + b.width / 2 - s.x, b.y + b.height / 2 - s.y));
		}
		return layouts.isEmpty() ? null : (EdgeLabelLayout[]) layouts.toArray(new EdgeLabelLayout[layouts.size()]);
	}

	public void removeEdge(Edge e)
	{
		super.removeEdge(e);
		realizers.remove(e);
	}

	void repaint(Context c)
	{
		fire(new GraphEvent(this, REALIZER_REPAINT, c));
	}

	/** The level a layered layout gave the node; nodes on one level share a row. */
	public double getLevel(Node n)
	{
		return levels.getDouble(n);
	}

	public void setLevel(Node n, double level)
	{
		levels.setDouble(n, level);
	}

	/** The node's weight within its level: a layered layout places lighter nodes first. */
	public double getWeight(Node n)
	{
		return weights.getDouble(n);
	}

	public void setWeight(Node n, double weight)
	{
		weights.setDouble(n, weight);
	}

	/** Opens an update; updates nest, and the graph is updating until each one is ended. */
	public void beginUpdate()
	{
		updateDepth++;
	}

	public void endUpdate()
	{
		updateDepth--;
	}

	public boolean isUpdating()
	{
		return updateDepth > 0;
	}

	/** Marks the changes so far as one finished change; the graph counts its commits. */
	public void commit()
	{
		commitCount++;
	}

	public int getCommitCount()
	{
		return commitCount;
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
