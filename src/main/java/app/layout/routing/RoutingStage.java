package app.layout.routing;

import java.util.ArrayList;
import java.util.List;

/**
 * A stage of the router: its hooks are called while the router routes a graph. routeGraph comes
 * first; for each edge then routeEdge, collectCandidates (the route segments the edge may reuse)
 * and, once its route is found, assignTracks; prepareSegments once all routes are found, before
 * the paths are written; reset last.
 */
abstract class RoutingStage {

    private RoutingContext context;

    private EdgeContext currentEdge;

    protected void routeGraph(RoutingContext context) {
        this.context = context;
    }

    protected abstract void routeEdge(EdgeContext edge);

    protected abstract void collectCandidates(List candidates);

    protected abstract void prepareSegments(EdgeContext edge);

    protected abstract void assignTracks(EdgeContext edge);

    protected void reset() {
        context = null;
        currentEdge = null;
    }

    RoutingContext getContext() {
        return context;
    }

    EdgeContext getCurrentEdge() {
        return currentEdge;
    }

    // makes the edge the current one and returns the route segments the stage offers it
    List enter(EdgeContext edge) {
        currentEdge = edge;
        routeEdge(edge);
        List candidates = new ArrayList();
        collectCandidates(candidates);
        return candidates;
    }
}
