package app.layout.routing;

/**
 * A route the router has found for an edge in this pass.
 */
class CachedRoute {

    final Route route;

    CachedRoute(Route route) {
        this.route = route;
    }
}
