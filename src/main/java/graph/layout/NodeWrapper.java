package graph.layout;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.EdgeCursor;
import app.graph.Node;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A graph node as a layout sees it: its box, its level (rank) and its edges. The layout moves only
 * the wrapper's x; the node itself is left alone.
 */
public class NodeWrapper implements Candidate
{

    private final Node node;
    private final Collection edges = new ArrayList();
    private final double y;
    private final double width;
    private final double height;
    private double x;
    private int rank;


    NodeWrapper(final Node node, final Rectangle box)
    {
        this.node = node;
        x = box.x;
        y = box.y;
        width = box.width;
        height = box.height;
        for(EdgeCursor c = node.edges(); c.ok(); c.next())
            edges.add(c.edge());
    }

    public Node getNode()
    {
        return node;
    }

    public double getX()
    {
        return x;
    }

    void setX(final double x)
    {
        this.x = x;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    /**
     * The top-left corner: the wrapper's x, and the node's y when it was wrapped.
     */
    public Point getPosition()
    {
        return new Point(x, y);
    }

    public int getRank()
    {
        return rank;
    }

    void setRank(final int rank)
    {
        this.rank = rank;
    }

    /**
     * The node's edges, in and out.
     */
    public Collection getEdges()
    {
        return edges;
    }
}
