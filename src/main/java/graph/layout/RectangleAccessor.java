/*
 * Implements NodeAccessor by casting each node object to NodeWrapper and reading its x, width,
 * position, rank and edges from it. The vertical extent comes from a fixed Rectangle2D, and the
 * node collection and stored positions come from a GraphModel.
 */
package graph.layout;

import java.awt.geom.Rectangle2D;
import app.graph.ui.NodeMetrics;
import app.graph.Node;
import app.geom.Point;
import java.util.Collection;

final class RectangleAccessor implements NodeAccessor
{

    private final Rectangle2D bounds;
    private final GraphModel model;


    RectangleAccessor(final Rectangle2D rectangle2d, final GraphModel graph)
    {
        bounds = rectangle2d;
        model = graph;
    }

    /**
     * The node getters and setters all cast to NodeWrapper, so passing any other object throws
     * ClassCastException.
     */
    public double getNodeX(final Object obj)
    {
        return ((NodeWrapper)obj).getX();
    }

    public void setNodeX(final Object obj, final double d)
    {
        ((NodeWrapper)obj).setX(d);
    }

    public double getNodeWidth(final Object obj)
    {
        return ((NodeWrapper)obj).getWidth();
    }

    public Point getNodePosition(final Object obj)
    {
        return ((NodeWrapper)obj).getPosition();
    }

    public int getNodeRank(final Object obj)
    {
        return ((NodeWrapper)obj).getRank();
    }

    public Collection getNodeEdges(final Object obj)
    {
        return ((NodeWrapper)obj).getEdges();
    }

    /**
     * The given x and y become the first and third constructor arguments, with zeros in the other
     * two.
     */
    public Point createPoint(final double x, final double y)
    {
        return new Point(x, 0.0D, y, 0.0D);
    }

    public double getPointZ(final Point point)
    {
        return point.z;
    }

    public double getPointX(final Point point)
    {
        return point.x;
    }

    public double getPointW(final Point point)
    {
        return point.w;
    }

    public double getPointY(final Point point)
    {
        return point.y;
    }

    /**
     * Rectangle2D.getY is the top edge and getMaxY is y plus height, so a rectangle at y 10 with
     * height 50 gives 10 and 60.
     */
    public double getBoundsY()
    {
        return bounds.getY();
    }

    public double getBoundsMaxY()
    {
        return bounds.getMaxY();
    }

    /**
     * Uses only the metrics passed in, not this accessor's fields.
     */
    public double getNodeWeight(final NodeMetrics nodeMetrics, final Node node)
    {
        return nodeMetrics.getWeight(node);
    }

    public Collection getNodes()
    {
        return model.nodes;
    }

    public Point getPointOf(final Object obj)
    {
        return (Point)model.positions.get(obj);
    }


}
