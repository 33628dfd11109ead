/*
 * Wraps one edge and the routing context of its pass; each getter delegates to the context,
 * looking things up by the wrapped edge. The touch tests check a route cell against the box that
 * the context's graph holds for the edge's source or target node.
 */
package app.layout.routing;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

/**
 * The edge being routed, seen from the routing pass.
 */
class EdgeContext {

    private final RoutingContext context;

    private final Edge edge;

    EdgeContext(RoutingContext context, Edge edge) {
        this.context = context;
        this.edge = edge;
    }

    Edge getEdge() {
        return edge;
    }

    RouteInfo getEdgeDescriptor() {
        return context.getRouteInfo(edge);
    }

    EdgeLayoutInfo getRoutingOptions() {
        return context.getEdgeLayout().getEdgeInfo(edge);
    }

    /**
     * This and getRouteCache both return the same context object, so route map and route cache are
     * one store.
     */
    RoutingContext getRouteMap() {
        return context;
    }

    RoutingContext getRouteCache() {
        return context;
    }

    Track getTrack(Edge other) {
        return context.getTrack(other);
    }

    // the edges routed in this pass so far
    EdgeCursor segmentEdges() {
        return context.getRoutedEdges().cursor();
    }

    boolean touchesSource(RouteCell cell) {
        return touches(cell, edge.source());
    }

    boolean touchesTarget(RouteCell cell) {
        return touches(cell, edge.target());
    }

    /**
     * The node's rectangle is read from the graph on each call, so it reflects the node's current
     * box.
     */
    private boolean touches(RouteCell cell, Node node) {
        return cell.touches(context.getGraph().getRectangle(node));
    }
}
