package app.layout.routing;

import app.geom.Point;

/**
 * Grid lines at each multiple of the spacing from an origin.
 */
public class RegularGrid extends Grid {

    private final double originX;

    private final double originY;

    public RegularGrid(double originX, double originY, double spacing) {
        super(spacing);
        this.originX = originX;
        this.originY = originY;
    }

    // the nearest grid point
    Point snap(Point p) {
        double d = getSpacing();
        return new Point(originX + Math.round((p.x - originX) / d) * d, originY + Math.round((p.y - originY) / d) * d);
    }
}
