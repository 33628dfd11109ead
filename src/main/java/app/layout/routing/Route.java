package app.layout.routing;

import app.geom.Point;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The route of an edge: its path as a list of route segments, from the source end.
 */
class Route {

    private final ArrayList segments = new ArrayList();

    // Repeated points are dropped; each segment lies in the cell at its middle.
    Route(List points, RoutingContext context) {
        Point prev = null;
        for (Iterator it = points.iterator(); it.hasNext();) {
            Point p = (Point) it.next();
            if (prev != null && (p.x != prev.x || p.y != prev.y)) {
                segments.add(new RouteSegment(prev, p, context.cellAt(Point.midpoint(prev, p))));
            }
            prev = p;
        }
        if (segments.isEmpty() && prev != null) {
            segments.add(new RouteSegment(prev, prev, context.cellAt(prev)));
        }
    }

    ArrayList getSegments() {
        return segments;
    }

    RouteSegment getSegment(int index) {
        return (RouteSegment) segments.get(index);
    }

    int segmentCount() {
        return segments.size();
    }

    // The path as the segments' lanes give it: a bend where two segments meet.
    List toPoints() {
        List points = new ArrayList();
        points.add(getSegment(0).getStart());
        for (int i = 0; i + 1 < segments.size(); i++) {
            RouteSegment a = getSegment(i);
            RouteSegment b = getSegment(i + 1);
            if (a.isHorizontal() == b.isHorizontal()) {
                points.add(a.getEnd());
            } else if (a.isHorizontal()) {
                points.add(new Point(b.getLane().doubleValue(), a.getLane().doubleValue()));
            } else {
                points.add(new Point(a.getLane().doubleValue(), b.getLane().doubleValue()));
            }
        }
        points.add(getSegment(segments.size() - 1).getEnd());
        return points;
    }
}
