package graph.layout;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeMap;
import app.graph.ui.NodeMetrics;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A layered layout. A node's level is the length of the longest edge path that reaches it (an edge
 * that would close a cycle is not followed). The levels are placed top-down inside a rectangle at
 * the top-left corner of the nodes' old bounds, each level centered, its nodes left to right in the
 * order of NodeComparator: by level, then by weight. A node's weight is the mean x center of its
 * neighbours on upper levels; on the top level, its own old x center.
 */
public class GraphLayout
{

    private static final double NODE_SPACE = 20.0D;
    private static final double LEVEL_SPACE = 40.0D;

    private final NodeMetrics metrics;


    public GraphLayout(final NodeMetrics nodeMetrics)
    {
        metrics = nodeMetrics;
    }

    /**
     * Sets the levels and weights in the metrics and the positions in the model.
     */
    public void layout(final GraphModel model)
    {
        if(model.nodes.isEmpty())
            return;
        final List levels = assignLevels(model);
        final double[] widths = new double[levels.size()];
        double left = Double.MAX_VALUE;
        double top = Double.MAX_VALUE;
        double width = 0.0D;
        double height = 0.0D;
        for(Iterator i = model.nodes.iterator(); i.hasNext();)
        {
            final NodeWrapper w = (NodeWrapper)i.next();
            left = Math.min(left, w.getX());
            top = Math.min(top, w.getPosition().y);
            height = Math.max(height, w.getHeight());
            widths[w.getRank()] += w.getWidth() + NODE_SPACE;
        }
        for(int r = 0; r < widths.length; r++)
        {
            widths[r] -= NODE_SPACE;
            width = Math.max(width, widths[r]);
        }
        final NodeAccessor accessor = new RectangleAccessor(new Rectangle2D.Double(left, top, width,
            (levels.size() - 1) * (height + LEVEL_SPACE) + height), model);
        // the first level at the top of the rectangle, the last one at its bottom
        final double step = levels.size() > 1
            ? (accessor.getBoundsMaxY() - accessor.getBoundsY() - height) / (levels.size() - 1) : 0.0D;
        final NodeComparator order = new NodeComparator(this, metrics);
        for(int r = 0; r < levels.size(); r++)
        {
            final List level = (List)levels.get(r);
            for(Iterator i = level.iterator(); i.hasNext();)
            {
                final Node n = (Node)i.next();
                metrics.setWeight(n, weight(accessor, model, model.getWrapper(n)));
            }
            Collections.sort(level, order);
            double x = left + (width - widths[r]) / 2;
            final double y = accessor.getBoundsY() + r * step;
            for(Iterator i = level.iterator(); i.hasNext();)
            {
                final NodeWrapper w = model.getWrapper((Node)i.next());
                accessor.setNodeX(w, x);
                model.positions.put(w, accessor.createPoint(accessor.getNodeX(w),
                    y + (height - w.getHeight()) / 2));
                x += accessor.getNodeWidth(w) + NODE_SPACE;
            }
        }
    }

    // the nodes of each level, in graph order
    private List assignLevels(final GraphModel model)
    {
        final NodeMap ranks = new NodeMap();
        final Set open = new HashSet();
        final List levels = new ArrayList();
        for(Iterator i = model.nodes.iterator(); i.hasNext();)
        {
            final NodeWrapper w = (NodeWrapper)i.next();
            final int r = level(w.getNode(), ranks, open);
            w.setRank(r);
            metrics.setLevel(w.getNode(), r);
            while(levels.size() <= r)
                levels.add(new ArrayList());
            ((List)levels.get(r)).add(w.getNode());
        }
        return levels;
    }

    private int level(final Node n, final NodeMap ranks, final Set open)
    {
        if(ranks.get(n) != null)
            return ranks.getInt(n);
        open.add(n);
        int r = 0;
        for(EdgeCursor c = n.inEdges(); c.ok(); c.next())
            if(!open.contains(c.edge().source()))
                r = Math.max(r, level(c.edge().source(), ranks, open) + 1);
        open.remove(n);
        ranks.setInt(n, r);
        return r;
    }

    private double weight(final NodeAccessor accessor, final GraphModel model, final NodeWrapper w)
    {
        double sum = 0.0D;
        int count = 0;
        for(Iterator i = accessor.getNodeEdges(w).iterator(); i.hasNext();)
        {
            final NodeWrapper o = model.getWrapper(((Edge)i.next()).opposite(w.getNode()));
            if(accessor.getNodeRank(o) < accessor.getNodeRank(w))
            {
                sum += accessor.getNodeX(o) + accessor.getNodeWidth(o) / 2;
                count++;
            }
        }
        if(count == 0)
            return accessor.getPointX(accessor.getNodePosition(w)) + accessor.getNodeWidth(w) / 2;
        return sum / count;
    }
}
