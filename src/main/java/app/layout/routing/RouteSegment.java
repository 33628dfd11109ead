package app.layout.routing;

import app.geom.Point;
import app.layout.Direction;

/**
 * One axis-parallel piece of a route: the direction it runs in, the lane it runs on (its y when it
 * runs horizontally, its x when vertically), the range it covers along its axis and the cell it
 * runs in. Running along a locked segment costs other edges its penalty; an unlocked one is free,
 * and one offered for reuse costs its penalty less the length run along it. A route of a single
 * point has one segment without direction.
 */
class RouteSegment {

    private final Direction direction;

    private final Range range;

    private final RouteCell cell;

    private double lane;

    private boolean locked;

    private double penalty;

    RouteSegment(Point from, Point to, RouteCell cell) {
        this.cell = cell;
        boolean horizontal = Math.abs(to.x - from.x) >= Math.abs(to.y - from.y);
        if (from.x == to.x && from.y == to.y) {
            direction = null;
        } else if (horizontal) {
            direction = to.x > from.x ? Direction.EAST : Direction.WEST;
        } else {
            direction = to.y > from.y ? Direction.SOUTH : Direction.NORTH;
        }
        lane = horizontal ? from.y : from.x;
        range = horizontal ? new Range(from.x, to.x) : new Range(from.y, to.y);
    }

    Direction getDirection() {
        return direction;
    }

    boolean isHorizontal() {
        return direction == null || direction.isHorizontal();
    }

    Range getRange() {
        return range;
    }

    Double getLane() {
        return Double.valueOf(lane);
    }

    void setLane(double lane) {
        this.lane = lane;
    }

    RouteCell getCell() {
        return cell;
    }

    boolean isLocked() {
        return locked;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    double getPenalty() {
        return penalty;
    }

    void setPenalty(double penalty) {
        this.penalty = penalty;
    }

    Point getStart() {
        return isHorizontal() ? new Point(range.from, lane) : new Point(lane, range.from);
    }

    Point getEnd() {
        return isHorizontal() ? new Point(range.to, lane) : new Point(lane, range.to);
    }

    // same cell and direction, and with a direction the same range
    boolean runsAlong(RouteSegment other) {
        return cell.equals(other.cell) && direction == other.direction
                && (direction == null || range.sameRange(other.range));
    }

    /** The stretch a segment covers along its axis, in the order it runs. */
    static class Range {

        final double from;

        final double to;

        Range(double from, double to) {
            this.from = from;
            this.to = to;
        }

        double length() {
            return Math.abs(to - from);
        }

        boolean sameRange(Range other) {
            return Math.min(from, to) == Math.min(other.from, other.to)
                    && Math.max(from, to) == Math.max(other.from, other.to);
        }
    }
}
