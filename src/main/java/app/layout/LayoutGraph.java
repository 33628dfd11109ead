package app.layout;

import app.geom.Point;
import app.geom.PointPath;
import app.geom.Rectangle;
import app.graph.CellList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import d.graph.GraphEvent;
import d.graph.GraphListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A graph with coordinates: each node has a rectangle, each edge a path made of a source point,
 * bends and a target point. End points are kept relative to their node's center, so they move
 * with the node. Data providers give layout code extra values by key.
 */
public class LayoutGraph
{
	private final CellList nodes = new CellList();
	private final CellList edges = new CellList();
	private final Map rects = new HashMap();
	private final Map paths = new HashMap();
	private final Map labelLayouts = new HashMap();
	private final Map dataProviders = new HashMap();
	private final List listeners = new ArrayList();

	public Node createNode()
	{
		Node n = new Node(this);
		Node.attach(n, nodes.append(n));
		setRectangle(n, new Rectangle(0, 0, 30, 30));
		return n;
	}

	public Edge createEdge(Node source, Node target)
	{
		Edge e = new Edge(source, target);
		Edge.attach(e, edges.append(e));
		Node.link(e);
		paths.put(e, new EdgeLayout(new Point(0, 0), new ArrayList(), new Point(0, 0)));
		return e;
	}

	/** Removes the edge and tells the listeners with an event of type 5 whose data is the edge. */
	public void removeEdge(Edge e)
	{
		Node.unlink(e);
		edges.removeCell(Edge.cellOf(e));
		Edge.detach(e);
		paths.remove(e);
		labelLayouts.remove(e);
		fire(new GraphEvent(this, GraphEvent.EDGE_REMOVED, e));
	}

	/** Removes the node together with its edges. */
	public void removeNode(Node n)
	{
		for (EdgeCursor c = n.edges(); c.ok(); c = n.edges())
			removeEdge(c.edge());
		nodes.removeCell(Node.cellOf(n));
		Node.detach(n);
		rects.remove(n);
	}

	/** Moves the edge's ends to the given nodes; its bends stay. */
	public void changeEdge(Edge e, Node newSource, Node newTarget)
	{
		Node.unlink(e);
		Edge.setEnds(e, newSource, newTarget);
		Node.link(e);
	}

	public NodeCursor nodes()
	{
		return new NodeCursor(nodes);
	}

	public EdgeCursor edges()
	{
		return new EdgeCursor(new CellList[] {edges});
	}

	public int nodeCount()
	{
		return nodes.size();
	}

	public int edgeCount()
	{
		return edges.size();
	}

	public Node[] getNodeArray()
	{
		return (Node[]) nodes.toArray(new Node[nodes.size()]);
	}

	public Edge[] getEdgeArray()
	{
		return (Edge[]) edges.toArray(new Edge[edges.size()]);
	}

	public NodeMap createNodeMap()
	{
		return new NodeMap();
	}

	public void disposeNodeMap(NodeMap map)
	{
		map.clear();
	}

	public EdgeMap createEdgeMap()
	{
		return new EdgeMap();
	}

	public void disposeEdgeMap(EdgeMap map)
	{
		map.clear();
	}

	// node geometry

	public Rectangle getRectangle(Node n)
	{
		return (Rectangle) rects.get(n);
	}

	public Rectangle getBounds(Node n)
	{
		return getRectangle(n);
	}

	public Point getCenter(Node n)
	{
		Rectangle r = getRectangle(n);
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	protected void setRectangle(Node n, Rectangle r)
	{
		rects.put(n, r);
	}

	public void setLocation(Node n, double x, double y)
	{
		Rectangle r = getRectangle(n);
		setRectangle(n, new Rectangle(x, y, r.width, r.height));
	}

	public void setCenter(Node n, double x, double y)
	{
		Rectangle r = getRectangle(n);
		setLocation(n, x - r.width / 2, y - r.height / 2);
	}

	public void setSize(Node n, double width, double height)
	{
		Rectangle r = getRectangle(n);
		setRectangle(n, new Rectangle(r.x, r.y, width, height));
	}

	// edge geometry

	private EdgeLayout path(Edge e)
	{
		return (EdgeLayout) paths.get(e);
	}

	/** The absolute source point of the edge. */
	public Point getSourcePoint(Edge e)
	{
		return absolute(e.source(), path(e).sourcePoint);
	}

	/** The absolute target point of the edge. */
	public Point getTargetPoint(Edge e)
	{
		return absolute(e.target(), path(e).targetPoint);
	}

	/** Sets the source point, given relative to the source node's center. */
	public void setSourcePoint(Edge e, Point offset)
	{
		path(e).sourcePoint = offset;
	}

	/** Sets the target point, given relative to the target node's center. */
	public void setTargetPoint(Edge e, Point offset)
	{
		path(e).targetPoint = offset;
	}

	private Point absolute(Node n, Point offset)
	{
		Point c = getCenter(n);
		return new Point(c.x + offset.x, c.y + offset.y);
	}

	/** The whole path of the edge: its absolute source point, its bends, its absolute target point. */
	public CellList getPathList(Edge e)
	{
		CellList list = new CellList();
		list.add(getSourcePoint(e));
		list.addAll(getBends(e));
		list.add(getTargetPoint(e));
		return list;
	}

	/** The bends of the edge, in order from source to target. */
	protected List getBends(Edge e)
	{
		return path(e).bends;
	}

	protected void setBends(Edge e, List bends)
	{
		path(e).bends = new ArrayList(bends);
	}

	/**
	 * Sets the whole path of the edge: the first point becomes its source point, the last its
	 * target point, and those between its bends. A single point is taken as the target point.
	 */
	public void setPathList(Edge e, List points)
	{
		int n = points.size();
		setBends(e, n < 2 ? new ArrayList() : points.subList(1, n - 1));
		if (n == 0)
			return;
		Point last = (Point) points.get(n - 1);
		Point tc = getCenter(e.target());
		setTargetPoint(e, new Point(last.x - tc.x, last.y - tc.y));
		if (n == 1)
			return;
		Point first = (Point) points.get(0);
		Point sc = getCenter(e.source());
		setSourcePoint(e, new Point(first.x - sc.x, first.y - sc.y));
	}

	public PointPath getPath(Edge e)
	{
		return new PointPath(getPathList(e));
	}

	public NodeLayout getNodeLayout(Node n)
	{
		return new NodeLayout(getRectangle(n));
	}

	/** The edge's path as its end points relative to the node centers and its bends. */
	public EdgeLayout getEdgeLayout(Edge e)
	{
		List points = getPathList(e);
		Point s = (Point) points.get(0), t = (Point) points.get(points.size() - 1);
		Point sc = getCenter(e.source()), tc = getCenter(e.target());
		return new EdgeLayout(new Point(s.x - sc.x, s.y - sc.y), points.subList(1, points.size() - 1),
			new Point(t.x - tc.x, t.y - tc.y));
	}

	/** The layouts of the edge's labels, or null when it has none. */
	public EdgeLabelLayout[] getEdgeLabelLayouts(Edge e)
	{
		return (EdgeLabelLayout[]) labelLayouts.get(e);
	}

	public void setEdgeLabelLayouts(Edge e, EdgeLabelLayout[] labels)
	{
		labelLayouts.put(e, labels);
	}

	// data providers

	public DataMap getDataProvider(Object key)
	{
		return (DataMap) dataProviders.get(key);
	}

	public void addDataProvider(Object key, DataMap data)
	{
		dataProviders.put(key, data);
	}

	// listeners

	public void addGraphListener(GraphListener l)
	{
		listeners.add(l);
	}

	public void removeGraphListener(GraphListener l)
	{
		listeners.remove(l);
	}

	protected void fire(GraphEvent e)
	{
		for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();)
			((GraphListener) i.next()).onGraphEvent(e);
	}
}
