package graph.layout;

import app.geom.Point;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The nodes of a graph wrapped for a layout, and the top-left point the layout gives each wrapper.
 */
public class GraphModel implements Graph
{

    final List nodes = new ArrayList();
    final Map positions = new HashMap();
    private final Map wrappers = new HashMap();


    public GraphModel(final LayoutGraph graph)
    {
        for(NodeCursor c = graph.nodes(); c.ok(); c.next())
        {
            final NodeWrapper w = new NodeWrapper(c.node(), graph.getRectangle(c.node()));
            nodes.add(w);
            wrappers.put(c.node(), w);
        }
    }

    public Collection getNodes()
    {
        return nodes;
    }

    NodeWrapper getWrapper(final Node node)
    {
        return (NodeWrapper)wrappers.get(node);
    }

    /**
     * The point the layout gave the wrapper, or null before the layout.
     */
    public Point getPosition(final NodeWrapper wrapper)
    {
        return (Point)positions.get(wrapper);
    }
}
