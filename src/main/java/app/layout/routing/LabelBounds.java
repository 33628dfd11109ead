/*
 * Builds the edge's path as a polyline from its source end point through its bends to its target
 * end point, and walks it to the point at the label's ratio of the total length. The label's box
 * is then centered at that point plus the label's offset, and grown by the margin.
 */
package app.layout.routing;

import app.geom.Point;
import app.geom.Rectangle;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.NodeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an edge label lies on its edge's path.
 */
class LabelBounds {

    // The label's box, grown by margin on every side.
    static Rectangle compute(EdgeLabelLayout label, EdgeLayout edge, NodeLayout source, NodeLayout target,
                             double margin) {
        // The list always has at least two points, the two ends, so the walk below always has a
        // segment.
        List points = new ArrayList();
        points.add(absolute(source.getCenter(), edge.getSourcePoint()));
        points.addAll(edge.getBends());
        points.add(absolute(target.getCenter(), edge.getTargetPoint()));

        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += Point.distance((Point) points.get(i - 1), (Point) points.get(i));
        }
        // walk to the point at the label's ratio of the length
        double rest = label.getRatio() * length;
        Point at = (Point) points.get(0);
        for (int i = 1; i < points.size(); i++) {
            Point a = (Point) points.get(i - 1);
            Point b = (Point) points.get(i);
            double d = Point.distance(a, b);
            // Example: points (0,0), (10,0) and (10,10) give a length of 20, and a ratio of 0.75
            // gives a rest of 15. The first segment (d=10) is passed, leaving 5, and the second
            // gives f=0.5, so the point is (10,5). The last segment is always taken, and min(1, …)
            // stops at the target end. A zero-length segment gives f=0.
            if (rest <= d || i == points.size() - 1) {
                double f = d > 0 ? Math.min(1, rest / d) : 0;
                at = new Point(a.x + (b.x - a.x) * f, a.y + (b.y - a.y) * f);
                break;
            }
            rest -= d;
        }
        double cx = at.x + label.getOffsetX();
        double cy = at.y + label.getOffsetY();
        return new Rectangle(cx - label.getWidth() / 2 - margin, cy - label.getHeight() / 2 - margin,
                label.getWidth() + 2 * margin, label.getHeight() + 2 * margin);
    }

    /**
     * The end points are offsets to the node center, so they are made absolute here.
     */
    private static Point absolute(Point center, Point offset) {
        return new Point(center.x + offset.x, center.y + offset.y);
    }
}
