package app.layout.routing;

import app.geom.Point;

/**
 * Grid lines at each multiple of the spacing, that anchor nodes snap to.
 */
public class RegularGrid extends Grid {

    public RegularGrid(double spacing) {
        super(spacing);
    }

    // the nearest grid point
    Point snap(Point p) {
        double d = getSpacing();
        return new Point(Math.round(p.x / d) * d, Math.round(p.y / d) * d);
    }
}
