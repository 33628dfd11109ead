package app.layout.routing;

import java.util.List;

/**
 * The layout settings of one edge for the router: the margins its path keeps from its source and
 * target node, its spacing, the sides it may use, whether it is strict and, for a fixed edge, the
 * points of its path (the fixed points, from the source end).
 */
class EdgeLayoutInfo extends RoutingData.EdgeInfo {

    private double sourceMargin;

    private double targetMargin;

    private boolean strict;

    private byte sideMask = (byte) 255;

    private Spacing spacing = new Spacing();

    EdgeLayoutInfo() {
        this(null, true);
    }

    EdgeLayoutInfo(List points, boolean movable) {
        super(points, movable);
    }

    EdgeLayoutInfo copy() {
        EdgeLayoutInfo info = new EdgeLayoutInfo(getFixedPoints(), isMovable());
        info.sourceMargin = sourceMargin;
        info.targetMargin = targetMargin;
        info.strict = strict;
        info.sideMask = sideMask;
        info.spacing = new Spacing();
        info.spacing.minimumLength = spacing.minimumLength;
        info.spacing.minimumDistance = spacing.minimumDistance;
        return info;
    }

    void setPoints(List points) {
        fixedPoints = points;
    }

    double getSourceMargin() {
        return sourceMargin;
    }

    void setSourceMargin(double sourceMargin) {
        this.sourceMargin = sourceMargin;
    }

    double getTargetMargin() {
        return targetMargin;
    }

    void setTargetMargin(double targetMargin) {
        this.targetMargin = targetMargin;
    }

    boolean isStrict() {
        return strict;
    }

    void setStrict(boolean strict) {
        this.strict = strict;
    }

    // the sides the edge may use at its ends, as PortConstraint direction bits
    byte getSideMask() {
        return sideMask;
    }

    void setSideMask(byte sideMask) {
        this.sideMask = sideMask;
    }

    Spacing getSpacing() {
        return spacing;
    }

    /** The length an edge runs straight out of a node, and its distance to other edges. */
    static class Spacing {

        private double minimumLength = 10;

        private double minimumDistance = 10;

        double getMinimumLength() {
            return minimumLength;
        }

        void setMinimumLength(double minimumLength) {
            this.minimumLength = minimumLength;
        }

        double getMinimumDistance() {
            return minimumDistance;
        }

        void setMinimumDistance(double minimumDistance) {
            this.minimumDistance = minimumDistance;
        }
    }
}
