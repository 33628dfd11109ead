package graph.layout;

import app.geom.Point;
import java.util.Collection;

/**
 * How GraphLayout reads and places the nodes of a model, inside the bounds it is given.
 */
interface NodeAccessor extends NodeSource
{

    public abstract double getNodeX(Object node);

    public abstract void setNodeX(Object node, double x);

    public abstract double getNodeWidth(Object node);

    public abstract Point getNodePosition(Object node);

    public abstract int getNodeRank(Object node);

    public abstract Collection getNodeEdges(Object node);

    public abstract Point createPoint(double x, double y);

    public abstract double getPointX(Point point);

    public abstract double getBoundsY();

    public abstract double getBoundsMaxY();
}
