package app.layout.routing;

import app.geom.AreaSweep;

/**
 * Counts, for each cell of a sweep, the hard and soft obstacles and the candidates that overlap it.
 */
class OverlapCounter implements AreaSweep.Listener {

    private final AreaItem only;

    // Only the given cell's overlaps are counted, or every cell's when it is null.
    OverlapCounter(AreaItem only) {
        this.only = only;
    }

    public void overlap(AreaSweep.Item a, AreaSweep.Item b) {
        count((AreaItem) a, (AreaItem) b);
        count((AreaItem) b, (AreaItem) a);
    }

    private void count(AreaItem cell, AreaItem other) {
        if (cell.kind != AreaItem.CELL || (only != null && only != cell)) {
            return;
        }
        if (other.kind == AreaItem.HARD) {
            cell.hardOverlaps++;
        } else if (other.kind == AreaItem.SOFT) {
            cell.softOverlaps++;
        } else if (other.kind == AreaItem.CANDIDATE) {
            cell.bonus++;
        }
    }
}
