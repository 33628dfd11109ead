package app.layout.routing;

import app.graph.Edge;

/**
 * An edge with its route.
 */
class EdgeRoute {

    final Edge edge;

    final Route route;

    EdgeRoute(Edge edge, Route route) {
        this.edge = edge;
        this.route = route;
    }
}
