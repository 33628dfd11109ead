package app.layout.routing;

import java.util.List;

/**
 * Puts route segments that run one course side by side onto one lane, so that their edges run as
 * a bundle.
 */
class PartitionHelper {

    // the lane of the first segment becomes the lane of all
    void share(List segments) {
        if (segments.size() < 2) {
            return;
        }
        double lane = ((RouteSegment) segments.get(0)).getLane().doubleValue();
        for (int i = 1; i < segments.size(); i++) {
            ((RouteSegment) segments.get(i)).setLane(lane);
        }
    }
}
