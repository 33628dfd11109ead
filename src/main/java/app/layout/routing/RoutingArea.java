package app.layout.routing;

import app.geom.Point;
import app.geom.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * The area an anchor may be placed in, split into cells, with the goal point the anchor should be
 * near. The cells lie between the router's grid lines, or are CELL_SIZE squares from the area's
 * corner without a grid. A cell costs the distance from the anchor it would give to the goal.
 */
class RoutingArea extends Rectangle {

    static final double CELL_SIZE = 10;

    private final ConnectorRouter owner;

    private final Point goal;

    private final Point center;

    RoutingArea(ConnectorRouter owner, Rectangle bounds, Point goal, Rectangle node) {
        this(owner, bounds.x, bounds.y, bounds.width, bounds.height, goal, node);
    }

    RoutingArea(ConnectorRouter owner, double x, double y, double width, double height, Point goal, Rectangle node) {
        super(x, y, width, height);
        this.owner = owner;
        this.goal = goal;
        center = new Point(node.x + node.width / 2, node.y + node.height / 2);
    }

    Point getGoal() {
        return goal;
    }

    List getCells() {
        Grid grid = ConnectorRouter.routerOf(owner).getGrid();
        double d = grid != null ? grid.getSpacing() : CELL_SIZE;
        double x0 = grid != null ? Math.floor(x / d) * d : x;
        double y0 = grid != null ? Math.floor(y / d) * d : y;
        List cells = new ArrayList();
        for (int j = 0; y0 + j * d < y + height; j++) {
            double top = Math.max(y, y0 + j * d);
            double bottom = Math.min(y + height, y0 + (j + 1) * d);
            for (int i = 0; x0 + i * d < x + width; i++) {
                double left = Math.max(x, x0 + i * d);
                double right = Math.min(x + width, x0 + (i + 1) * d);
                if (right > left && bottom > top) {
                    cells.add(new Rectangle(left, top, right - left, bottom - top));
                }
            }
        }
        return cells;
    }

    double getCost(Rectangle cell) {
        return Point.distance(ConnectorRouter.resolveAnchorOf(owner, cell, goal, center), goal);
    }
}
