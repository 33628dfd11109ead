package app.layout.routing;

import app.geom.AreaSweep;
import app.geom.Rectangle;

/**
 * A box in a routing area: a cell the anchor may go in, a hard or soft obstacle, or a candidate
 * anchor. A cell counts the obstacles and candidates that overlap it and keeps its distance to the
 * area's goal.
 */
class AreaItem implements AreaSweep.Item {

    static final int CELL = 0;

    static final int HARD = 1;

    static final int SOFT = 2;

    static final int CANDIDATE = 3;

    final int kind;

    private final Rectangle bounds;

    private final double distance;

    int hardOverlaps;

    int softOverlaps;

    // the number of candidate anchors in the cell
    int bonus;

    AreaItem(AnchorCandidate candidate) {
        this(candidate.getBounds(), CANDIDATE, 0);
    }

    AreaItem(Rectangle cell, double distance) {
        this(cell, CELL, distance);
    }

    AreaItem(Rectangle obstacle, boolean hard) {
        this(obstacle, hard ? HARD : SOFT, 0);
    }

    private AreaItem(Rectangle bounds, int kind, double distance) {
        this.bounds = bounds;
        this.kind = kind;
        this.distance = distance;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    static int hardOverlapsOf(AreaItem cell) {
        return cell.hardOverlaps;
    }

    static int softOverlapsOf(AreaItem cell) {
        return cell.softOverlaps;
    }

    static double distanceOf(AreaItem cell) {
        return cell.distance;
    }

    static int bonusOf(AreaItem cell) {
        return cell.bonus;
    }
}
