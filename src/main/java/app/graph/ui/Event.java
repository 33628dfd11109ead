package app.graph.ui;

import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.ListCell;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The base edge realizer: how an edge of a view graph looks. It holds the edge's bends, its
 * labels and the ports of its two ends, and draws a path from the source port through the bends
 * to the target port in the style routeStyle chooses. After a change (setDirty) the path and the
 * cached bounds are computed anew when they are next needed.
 */
public abstract class Event
{
	ItemList path = new ItemList();
	GeneralPath model = new GeneralPath();
	Rectangle2D.Float bounds;
	private boolean dirty = true;
	private byte style;
	private final List labels = new ArrayList();
	private NodeRealizer sourcePort = new NodeRealizer(0, 0);
	private NodeRealizer targetPort = new NodeRealizer(0, 0);
	private NodeMetrics graph;
	private Edge edge;
	// the end points the path was last computed for: a moved node makes the path stale
	private Point2D pathSource;
	private Point2D pathTarget;

	public Event()
	{
	}

	/** Copies the bends and ports of src; the copy belongs to no edge until it is set on one. */
	public Event(Event src)
	{
		for (ListCell c = src.path.firstCell(); c != null; c = c.next())
		{
			final Node b = (Node) c.getValue();
			path.append(new Node(this, b.getX(), b.getY()));
		}
		this.sourcePort = src.sourcePort;
		this.targetPort = src.targetPort;
	}

	/** A realizer of this realizer's kind that copies src. */
	public abstract Event createCopy(Event src);

	void bind(NodeMetrics graph, Edge edge)
	{
		this.graph = graph;
		this.edge = edge;
		setDirty();
	}

	public NodeMetrics getGraph()
	{
		return graph;
	}

	public Edge getEdge()
	{
		return edge;
	}

	public Context getSourceContext()
	{
		return graph.getContext(edge.source());
	}

	public Context getTargetContext()
	{
		return graph.getContext(edge.target());
	}

	public NodeRealizer getSourceRealizer()
	{
		return sourcePort;
	}

	public NodeRealizer getTargetRealizer()
	{
		return targetPort;
	}

	public void setSourceRealizer(NodeRealizer port)
	{
		this.sourcePort = port;
		setDirty();
	}

	public void setTargetRealizer(NodeRealizer port)
	{
		this.targetPort = port;
		setDirty();
	}

	/** The location of the source port. */
	public Point2D getSourcePoint()
	{
		final Context c = getSourceContext();
		return new Point2D.Double(sourcePort.locationX(c), sourcePort.locationY(c));
	}

	/** The location of the target port. */
	public Point2D getTargetPoint()
	{
		final Context c = getTargetContext();
		return new Point2D.Double(targetPort.locationX(c), targetPort.locationY(c));
	}

	public ItemList bends()
	{
		return path;
	}

	public int bendCount()
	{
		return path.size();
	}

	/** Adds a bend at the target end of the path. */
	public Node appendPoint(double x, double y)
	{
		final Node n = new Node(this, x, y);
		path.append(n);
		setDirty();
		return n;
	}

	public int labelCount()
	{
		return labels.size();
	}

	public EdgeLabel getLabel(int index)
	{
		return (EdgeLabel) labels.get(index);
	}

	public void addLabel(EdgeLabel label)
	{
		label.owner = this;
		labels.add(label);
		setDirty();
	}

	public void setDirty()
	{
		this.dirty = true;
	}

	/** Whether the path must be computed anew: after a change, or when an end node has moved. */
	public boolean isDirty()
	{
		return dirty || graph != null
			&& (!getSourcePoint().equals(pathSource) || !getTargetPoint().equals(pathTarget));
	}

	/** Computes the path and the cached bounds. */
	void updatePath()
	{
		model.reset();
		pathSource = getSourcePoint();
		pathTarget = getTargetPoint();
		style = routeStyle(pathSource, pathTarget);
		dirty = false;
		bounds = expandBounds(bounds);
	}

	/** The drawn path, brought up to date first. */
	public GeneralPath getPath()
	{
		if (isDirty())
			updatePath();
		return model;
	}

	/** The route style the current path was drawn in, one of the EdgePaths constants. */
	public byte getRouteStyle()
	{
		getPath();
		return style;
	}

	/** Appends the path from src through the bends to tgt to the model; straight pieces here. */
	protected byte routeStyle(Point2D src, Point2D tgt)
	{
		return EdgePaths.calculatePolyline(this, model, src, tgt);
	}

	/**
	 * The 1-based index of the first segment of the drawn path within a distance of less than 5
	 * of the point, or 0. A segment ends at a bend; the pieces of a curve or of an orthogonal
	 * corner belong to the segment they lie in.
	 */
	public int segmentIndexAt(double x, double y)
	{
		final double[] c = new double[6];
		double px = 0;
		double py = 0;
		int i = 1;
		ListCell next = path.firstCell();
		for (PathIterator it = getPath().getPathIterator(null, 1.0); !it.isDone(); it.next())
		{
			if (it.currentSegment(c) == PathIterator.SEG_LINETO)
			{
				if (Line2D.ptSegDistSq(px, py, c[0], c[1], x, y) < 25)
					return i;
				final Node b = next == null ? null : (Node) next.getValue();
				if (b != null && (float) b.getX() == c[0] && (float) b.getY() == c[1])
				{
					i++;
					next = next.next();
				}
			}
			px = c[0];
			py = c[1];
		}
		return 0;
	}

	/**
	 * Sets grow, or a new rectangle when it is null, to the bounds of the drawn path, both end
	 * nodes and the visible labels that have text or an icon.
	 */
	Rectangle2D.Float expandBounds(Rectangle2D.Float grow)
	{
		if (grow == null)
			grow = new Rectangle2D.Float();
		grow.setRect(getPath().getBounds2D());
		sourcePort.unionBounds(grow, getSourceContext());
		targetPort.unionBounds(grow, getTargetContext());
		for (int i = labelCount() - 1; i >= 0; --i)
		{
			final EdgeLabel l = getLabel(i);
			if (l.isVisible() && (l.getText().length() != 0 || l.getIcon() != null))
			{
				final Rectangle b = l.getBox();
				grow.add(new Rectangle2D.Double(b.x, b.y, b.width, b.height));
			}
		}
		return grow;
	}

	/** Writes the base state: the bends, then the offsets of the source and target ports. */
	public void writeObject(ObjectOutputStream oos) throws IOException
	{
		oos.writeInt(path.size());
		for (ListCell c = path.firstCell(); c != null; c = c.next())
		{
			final Node b = (Node) c.getValue();
			oos.writeDouble(b.getX());
			oos.writeDouble(b.getY());
		}
		oos.writeDouble(sourcePort.dx);
		oos.writeDouble(sourcePort.dy);
		oos.writeDouble(targetPort.dx);
		oos.writeDouble(targetPort.dy);
	}

	/** Reads the base state that writeObject wrote, replacing the bends and ports. */
	public void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		path.clear();
		for (int n = ois.readInt(); n > 0; n--)
			path.append(new Node(this, ois.readDouble(), ois.readDouble()));
		sourcePort = new NodeRealizer(ois.readDouble(), ois.readDouble());
		targetPort = new NodeRealizer(ois.readDouble(), ois.readDouble());
		setDirty();
	}
}
