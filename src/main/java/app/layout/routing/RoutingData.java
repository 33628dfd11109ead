package app.layout.routing;

import app.graph.Edge;
import app.layout.PortConstraint;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the router knows of each edge: the port constraint and port candidates of each end, its
 * fixed points and whether it may move, and whether it is scheduled for routing.
 */
class RoutingData {

    // index 0 for the source end, 1 for the target end
    private final Map[] constraints = {new HashMap(), new HashMap()};

    private final Map[] candidates = {new HashMap(), new HashMap()};

    private final Map infos = new HashMap();

    private final Set scheduled = new HashSet();

    PortConstraint getPortConstraint(Edge edge, boolean source) {
        return (PortConstraint) constraints[source ? 0 : 1].get(edge);
    }

    void setPortConstraint(Edge edge, PortConstraint constraint, boolean source) {
        constraints[source ? 0 : 1].put(edge, constraint);
    }

    Collection getPortCandidates(Edge edge, boolean source) {
        return (Collection) candidates[source ? 0 : 1].get(edge);
    }

    void setPortCandidates(Edge edge, Collection list, boolean source) {
        candidates[source ? 0 : 1].put(edge, list);
    }

    // An edge without an info has no fixed points and may move.
    EdgeInfo getEdgeInfo(Edge edge) {
        EdgeInfo info = (EdgeInfo) infos.get(edge);
        return info != null ? info : new EdgeInfo(null, true);
    }

    void setEdgeInfo(Edge edge, EdgeInfo info) {
        infos.put(edge, info);
    }

    boolean isScheduled(Edge edge) {
        return scheduled.contains(edge);
    }

    void schedule(Edge edge) {
        scheduled.add(edge);
    }

    static class EdgeInfo {

        List fixedPoints;

        private final boolean movable;

        // The fixed points run from the source end to the target end.
        EdgeInfo(List fixedPoints, boolean movable) {
            this.fixedPoints = fixedPoints;
            this.movable = movable;
        }

        List getFixedPoints() {
            return fixedPoints;
        }

        boolean isMovable() {
            return movable;
        }
    }
}
