package app.layout.routing;

import app.geom.Point;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.grouping.AnchorLocator;

/**
 * Places the anchor nodes of edge segments: finds a free point for an anchor through the connector
 * router, snaps anchors to the grid and, once all are placed, releases the connector router.
 */
class SegmentPlacer {

    private final LayoutGraph graph;

    private final AnchorLocator locator;

    private final RoutingSession session;

    private ConnectorRouter connector;

    SegmentPlacer(LayoutGraph graph, AnchorLocator locator, RoutingSession session) {
        this.graph = graph;
        this.locator = locator;
        this.session = session;
    }

    // the anchor the connector router picks for the segment's node and edges
    Point findFreePoint(EdgeSegment segment, LayoutGraph graph, EdgeLayoutData data, double margin) {
        boolean fixed = true;
        for (EdgeCursor c = segment.getEdges().cursor(); c.ok(); c.next()) {
            fixed &= data.isFixed(c.edge());
        }
        return connector().computeAnchor(new NodeRoute(segment.getNode(), segment.getEdges(), fixed), graph, data,
                margin);
    }

    // moves the anchor node's center to the nearest grid point, if there is a grid, and marks the
    // anchor placed in the connector router before the next anchor is looked for
    void snapToGrid(Node anchor, LayoutGraph graph, RegularGrid grid) {
        if (grid != null) {
            Point p = grid.snap(graph.getCenter(anchor));
            graph.setCenter(anchor, p.x, p.y);
        }
        connector().placeItem(anchor, graph, null);
    }

    private ConnectorRouter connector() {
        if (connector == null) {
            connector = new ConnectorRouter(graph, locator, session.getSettings());
        }
        return connector;
    }

    // Releases the connector router.
    void commit(LayoutGraph graph) {
        if (connector == null) {
            return;
        }
        connector.detach(graph);
        connector = null;
    }
}
