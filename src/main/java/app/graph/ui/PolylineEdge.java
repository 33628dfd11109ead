package app.graph.ui;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.geom.Rectangle;
import app.graph.ListCell;
import d.io.InvalidVersionException;

/**
 * <code>Event</code> implementation that can display itself as a
 * polygonal chain and can contain an arbitrary number of labels and
 * bends.
 *
 */
public class PolylineEdge extends Event
{
	/**
	 * True when the route is drawn in orthogonal style, false for a plain polyline. setOrthogonal
	 * marks the edge dirty only when this value changes.
	 */
	private boolean orthogonal;
	
	/**
	 * Creates a new polyline edge.
	 */
	public PolylineEdge()
	{
		this.orthogonal = false;
	}

	/**
	 * Creates a copy of the given source polyline edge.
	 * @param src the source polyline edge
	 */
	public PolylineEdge(final Event src)
	{
		super(src);
		// Only a PolylineEdge source carries a route style. Copying from any other Event always
		// yields polyline style.
		if (src instanceof PolylineEdge)
		{
			final PolylineEdge pe = (PolylineEdge) src;
			this.orthogonal = pe.isOrthogonal();
			if (!Context.flag) return;
		}
		this.orthogonal = false;
	}

	public Event createCopy(final Event src)
	{
		return new PolylineEdge(src);
	}
	
	/**
	 * Switches between polychain and orthogonal style.
	 * @param o <code>true</code> if route style should be orthogonal,
	 * otherwise <code>false</code>.
	 */
	public void setOrthogonal(final boolean o)
	{
		// Repeating the current style leaves the dirty state untouched, so the cached path is
		// kept.
		if (o != this.orthogonal)
		{
			this.orthogonal = o;
			setDirty();
		}
	}
	
	/**
	 * Determines the current route style.
	 * @return <code>true</code> if route style is orthogonal, otherwise
	 * <code>false</code>.
	 */
	public boolean isOrthogonal()
	{
		return this.orthogonal;
	}
	
	/**
	 * Creates a new bend at the given coordinates. The new bend is inserted into
	 * the path of this polyline edge either after or before the given
	 * bend, depending on the location flag.
	 * @param x the x-coordinate of the new bend in world coordinates.
	 * @param y the y-coordinate of the new bend in world coordinates.
	 * @param bend the current bend in the path that marks the location where the
	 * new bend is inserted.
	 * @param location the flag that indicates whether the new bend is inserted
	 * after (0) or before (1) the current bend.
	 * @return the new bend.
	 */
	public Node insertPoint(final double x, final double y, final Node bend, final int location)
	{
		final Node n = new Node(this, x, y);
		this.insertPointAt(n, bend, location);
		return n;
	}

	/**
	 * Adds an existing bend to the path of this polyline edge. The bend is
	 * inserted either after or before the given reference bend,
	 * depending on the given location flag.
	 * @param n the bend to insert into the path.
	 * @param bend the current bend in the path that marks the location where the
	 * bend is inserted.
	 * @param location a flag that indicates whether the new bend is inserted
	 * after (0) or before (1) the reference bend.
	 */
	public void insertPointAt(final Node n, final Node bend, final int location)
	{
		boolean flag = Context.flag;
		// Location 0 inserts after the reference bend. Any other value falls through to the before
		// case below.
		if (location == 0)
		{
			// The last bend is matched by reference, so its cell is taken directly instead of
			// being searched for.
			if (this.path.size() > 0 && bend == this.path.last())
			{
				this.path.insertAfter(n, this.path.lastCell());
				if (!flag)
				{
					setDirty();
					return;
				}
			}
			this.path.insertAfter(n, this.path.findCell(bend));
			if (!flag)
			{
				setDirty();
				return;
			}
		}
		if (this.path.size() > 0 && bend == this.path.first())
		{
			this.path.insertBefore(n, this.path.firstCell());
			if (flag)
				this.path.insertBefore(n, this.path.findCell(bend));
		}
		else
		{
			this.path.insertBefore(n, this.path.findCell(bend));
		}
		setDirty();
	}
	
	/**
	 * Inserts a new bend into the first segment that has a distance to the given
	 * coordinates of less than 5 world units. If there is no such segment, the
	 * bend is added by {@link #appendPoint(double, double)}.
	 * @param x the x-coordinate in world coordinates.
	 * @param y the y-coordinate in world coordinates.
	 * @return the new bend inserted into the path of this polyline edge.
	 */
	public Node insertPointNear(final double x, final double y)
	{
		final int segment = segmentIndexAt(x, y);
		// The index is 1-based, and segment i ends at bend i-1, so inserting before that bend
		// splits segment i. With 2 bends, a hit on segment 2 inserts before bend 1. A hit on the
		// final segment (index 3, ending at the target) or no hit (0) appends instead.
		if (segment > 0 && segment <= this.path.size())
			return insertPoint(x, y, (Node) this.path.elementAt(segment - 1), 1);
		else
			return appendPoint(x, y);
	}
	
	/**
	 * Removes a given bend from the path of this polyline edge.
	 * @param n the bend to remove.
	 * @return the removed bend.
	 */
	public Node removePoint(final Node n)
	{
		this.path.remove(n);
		setDirty();
		return n;
	}
	
	/**
	 * Determines the first segment that lies within a distance of less than 5
	 * world units of the given coordinates.
	 * @return the 1-based index of that segment, or 0 if there is none.
	 */
	public int segmentIndexAt(final double x, final double y)
	{
		boolean flag = Context.flag;
		// Self loops with fewer than two bends have no bend chain to walk and use the base
		// implementation.
		if (getEdge().isSelfLoop() && this.bendCount() < 2)
			return super.segmentIndexAt(x, y);
		
		// The tolerance is compared as a squared distance, 25, to avoid a square root. A point
		// exactly 5 units away does not count as a hit.
		final double d = 5.0d;
		int i = 1;
		
		// The path is refreshed first so the source and target points match the current bends.
		if (isDirty())
			updatePath();
		
		// Start point of current edge segment.
		final Point2D source = getSourcePoint();
		
		double prevX = source.getX();
		double prevY = source.getY();
		
		double currX;
		double currY;
		double distance;
		
		// Iterate over each intermediate edge segment.
		for (ListCell n = this.path.firstCell(); n != null; n = n.next())
		{
			final Node node = (Node) n.getValue();
			currX = node.getX();
			currY = node.getY();
			distance = Line2D.ptSegDistSq(prevX, prevY, currX, currY, x, y);
			// The comparison works like a compare result: -1 closer, 0 equal, 1 farther. Only -1
			// is a hit.
			final int relation = distance < d * d ? -1 : (distance == d * d ? 0 : 1);
			if (flag)
				return relation < 0 ? i : 0;
			if (relation < 0)
				return i;
			
			prevX = currX;
			prevY = currY;
			++i;
			if (flag)
				break;
		}
		
		// Compute distance to the final edge segment.
		final Point2D dst = getTargetPoint();
		distance = Line2D.ptSegDistSq(prevX, prevY, dst.getX(), dst.getY(), x, y);
		
		// Return the index of the final segment if it lies closer than d to the
		// point, otherwise 0.
		return (distance < d * d ? -1 : (distance == d * d ? 0 : 1)) < 0 ? i : 0;
	}
	
	Rectangle2D.Float expandBounds(Rectangle2D.Float grow)
	{
		boolean flag = Context.flag;
		// A self loop with fewer than two bends takes its bounds from the base implementation, and
		// a single bend is added explicitly.
		if (getEdge().isSelfLoop() && bendCount() < 2)
		{
			final Rectangle2D.Float ret = super.expandBounds(grow);
			if (bendCount() == 1)
			{
				final Node bend = path.firstNode();
				ret.add(bend.getX(), bend.getY());
			}
			return ret;
		}
		
		final Point2D target = getTargetPoint();
		// A passed-in rectangle is reused and overwritten, not merged, so its previous frame is
		// lost.
		if (grow != null)
		{
			// Bounds start as a 1x1 frame at the target point and grow to cover each bend and both
			// end nodes.
			grow.setFrame(target.getX(), target.getY(), 1.0d, 1.0d);
			if (flag)
				grow = new Rectangle2D.Float((float) target.getX(), (float) target.getY(), 1.0f, 1.0f);
		}
		else
			grow = new Rectangle2D.Float((float) target.getX(), (float) target.getY(), 1.0f, 1.0f);
		for (ListCell n = path.firstCell(); n != null; n = n.next())
		{
			final Node intermPoint = (Node) n.getValue();
			grow.add(intermPoint.getX(), intermPoint.getY());
			if (flag)
				break;
		}
		final NodeRealizer sourceRealizer = this.getSourceRealizer();
		final NodeRealizer targetRealizer = getTargetRealizer();
		sourceRealizer.unionBounds(grow, this.getSourceContext());
		targetRealizer.unionBounds(grow, this.getTargetContext());
		
		// Labels widen the bounds through min/max on the coordinates. The result is written back
		// to the same rectangle at the end.
		double xmin = grow.getX();
		double xmax = xmin + grow.getWidth();
		double ymin = grow.getY();
		double ymax = ymin + grow.getHeight();
		for (int i = labelCount() - 1; i >= 0; --i)
		{
			final EdgeLabel lr = getLabel(i);
			if (flag)
				return grow;
			// Labels that are invisible or have neither text nor icon never affect the bounds.
			if (lr.isVisible() && (lr.getText().length() != 0 || lr.getIcon() != null))
			{
				final Rectangle bounds = lr.getBox();
				final double w = bounds.x + bounds.width;
				final double h = bounds.y + bounds.height;
				xmax = Math.max(w, xmax);
				xmin = Math.min(bounds.x, xmin);
				ymax = Math.max(h, ymax);
				ymin = Math.min(bounds.y, ymin);
			}
			if (flag)
				break;
		}
		grow.setFrame(xmin, ymin, xmax - xmin, ymax - ymin);
		return grow;
	}

	/**
	 * Tests whether this edge intersects the given rectangle.
	 * @param withLabels whether the bounds of the labels are tested, too.
	 */
	public boolean intersectsRect(final Rectangle2D rect, final boolean withLabels)
	{
		boolean flag = Context.flag;
		// Cached bounds are used for a quick reject only while the edge is not dirty.
		if (!isDirty() && bounds != null && !bounds.intersects(rect))
			return false;
		if (path.size() > 0)
		{
			// Check each of the edge's intermediate points for containment.
			for (ListCell k = path.firstCell(); k != null; k = k.next())
			{
				final Node node = (Node) k.getValue();
				if (rect.contains(node.getX(), node.getY()))
					return true;
				if (flag)
					break;
			}
		}
		// Check the target point for containment.
		final Point2D target = getTargetPoint();
		if (rect.contains(target))
			return true;
		// Check the source point for containment.
		final Point2D source = getSourcePoint();
		if (rect.contains(source))
			return true;
		// Iterate over the edge's labels and test the label bounding
		//box for intersection.
		if (withLabels)
		{
			for (int i = labelCount() - 1; i >= 0; --i)
			{
				final EdgeLabel lr = getLabel(i);
				// Labels are skipped under the same rule as in expandBounds: invisible, or no text
				// and no icon.
				if ((!lr.isVisible() || (lr.getText().length() == 0 && lr.getIcon() == null)))
				{
					if (flag)
						break;
					continue;
				}
				final Rectangle bounds = lr.getBox();
				if (rect.intersects(bounds.x, bounds.y,
						bounds.width, bounds.height))
				{
					return true;
				}
				if (flag)
					break;
			}
		}
		// Test the segments from the source point through the intermediate
		//points for intersection.
		boolean isect = false;
		double xl = source.getX(), yl = source.getY();
		
		// Check each of the edge's intermediate points for intersection.
		if (path.size() > 0)
		{
			for (ListCell k = path.firstCell(); k != null; k = k.next())
			{
				final Node node = (Node) k.getValue();
				isect = rect.intersectsLine(xl, yl, node.getX(), node.getY());
				if (flag)
					return isect;
				if (isect)
					return true;
				xl = node.getX();
				yl = node.getY();
				if (flag)
					break;
			}
		}
		// Test the last segment for intersection.
		isect = rect.intersectsLine(xl, yl, target.getX(), target.getY());
		return isect;
	}

	protected byte routeStyle(final Point2D src, final Point2D tgt)
	{
		boolean selfLoop = false;
		if (this.getEdge().isSelfLoop())
		{
			if (this.bendCount() == 0)
			{
				// A self loop without bends gets one bend above the source.
				final Context sourceContext = this.getSourceContext();
				final double x = this.getSourceRealizer().locationX(sourceContext);
				// The bend sits above the source by 10 plus the context offset. Example: y=100
				// with offset 4 gives y=86.
				final double y = this.getSourceRealizer().locationY(sourceContext) - 10.0d - sourceContext.getOffset();
				this.appendPoint(x, y);
				selfLoop = true;
				if (Context.flag)
					return EdgePaths.calculateSelfLoop(this, this.model, src, tgt);
			}
			// This check also covers the bend just appended above. Self loops with two or more
			// bends use the regular route style.
			if (this.bendCount() == 1)
				selfLoop = true;
		}
		if (selfLoop)
			return EdgePaths.calculateSelfLoop(this, this.model, src, tgt);
		if (this.orthogonal)
			return EdgePaths.calculateOrthogonal(this, this.model, src, tgt);
		else
			return EdgePaths.calculatePolyline(this, this.model, src, tgt);
	}

	public void buildPath(final PathBuilder target)
	{
		target.append(getPath().getPathIterator(null));
	}

	public void writeObject(final ObjectOutputStream oos) throws IOException
	{
		// Version byte 1 is written before the base state, and readObject depends on this order.
		oos.writeByte(1);
		super.writeObject(oos);
		oos.writeBoolean(this.orthogonal);
	}

	public void readObject(final ObjectInputStream ois)
		throws IOException, ClassNotFoundException
	{
		boolean flag = Context.flag;
		try
		{
			// Version 0 carries no style flag and loads as polyline. Version 1 reads the flag
			// after the base state. Any other version throws InvalidVersionException.
			switch (ois.readByte())
			{
				case 0:
					super.readObject(ois);
					this.orthogonal = false;
					if (!flag) return;
					// falls through
				case 1:
					super.readObject(ois);
					this.orthogonal = ois.readBoolean();
					if (!flag) return;
					// falls through
				default:
					throw new InvalidVersionException();
			}
		}
		catch (IOException e)
		{
			throw e;
		}
	}
}
