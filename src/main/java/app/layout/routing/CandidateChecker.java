package app.layout.routing;

import app.geom.Rectangle;
import app.layout.PortCandidate;

/**
 * Tells where a port candidate puts an edge end.
 */
class CandidateChecker {

    // whether the end point that the candidate gives at the edge's source or target lies in the bounds
    static boolean isInside(Rectangle bounds, RouteInfo info, PortCandidate candidate, boolean source) {
        return bounds.contains(info.getPortPoint(candidate, source));
    }
}
