package app.layout.routing;

import app.graph.Edge;

import java.util.Map;

/**
 * One run of the router: its settings, and the layout info each edge had when the run began.
 */
class RoutingSession {

    private final PathRouter settings;

    private final Map infos;

    RoutingSession(PathRouter settings, Map infos) {
        this.settings = settings;
        this.infos = infos;
    }

    PathRouter getSettings() {
        return settings;
    }

    EdgeLayoutInfo getEdgeInfo(Edge edge) {
        EdgeLayoutInfo info = (EdgeLayoutInfo) infos.get(edge);
        return info != null ? info : new EdgeLayoutInfo();
    }
}
