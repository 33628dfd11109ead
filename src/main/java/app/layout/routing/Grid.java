package app.layout.routing;

/**
 * Grid lines at each multiple of the spacing, in x and in y.
 */
public class Grid {

    private final double spacing;

    public Grid(double spacing) {
        this.spacing = spacing;
    }

    public double getSpacing() {
        return spacing;
    }
}
