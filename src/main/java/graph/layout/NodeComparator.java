/*
 * Ranks nodes by ascending level from NodeMetrics and breaks ties by ascending weight, so sorting
 * with it puts lower levels first.
 */
package graph.layout;

import app.graph.ui.NodeMetrics;
import app.graph.Node;
import java.util.Comparator;

// Orders nodes by level first, then by weight.
class NodeComparator implements Comparator
{

    private final NodeMetrics metrics;
    private final GraphLayout layout;


    NodeComparator(final GraphLayout layout, final NodeMetrics nodeMetrics)
    {
        this.layout = layout;
        metrics = nodeMetrics;
    }

    /**
     * Both arguments are cast to Node, so any other object throws ClassCastException. For example,
     * levels 2 and 1 return 1, so the level-1 node sorts first. A NaN level fails both tests and
     * falls through to weight, and a NaN weight yields 0.
     */
    public int compare(final Object obj, final Object obj1)
    {
        final double d = metrics.getLevel((Node)obj);
        final double d1 = metrics.getLevel((Node)obj1);
        if(d > d1)
            return 1;
        if(d < d1)
            return -1;
        final double w = metrics.getWeight((Node)obj);
        final double w1 = metrics.getWeight((Node)obj1);
        if(w > w1)
            return 1;
        if(w < w1)
            return -1;
        else
            return 0;
    }
}
