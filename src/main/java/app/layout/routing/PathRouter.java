package app.layout.routing;

import app.geom.LineSegment;

/**
 * The edge router and its settings: the grid that anchors snap to, whether labels are obstacles,
 * the factory of placements and the search space that finds where edges may run.
 */
public class PathRouter {

    private Grid grid;

    private boolean labelAware;

    private boolean edgeLabelAware;

    private final Placement.Factory placementFactory = Placement::new;

    private SearchSpace searchSpace;

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public boolean isLabelAware() {
        return labelAware;
    }

    public void setLabelAware(boolean labelAware) {
        this.labelAware = labelAware;
    }

    public boolean isEdgeLabelAware() {
        return edgeLabelAware;
    }

    public void setEdgeLabelAware(boolean edgeLabelAware) {
        this.edgeLabelAware = edgeLabelAware;
    }

    Placement.Factory getPlacementFactory() {
        return placementFactory;
    }

    SearchSpace getSearchSpace() {
        return searchSpace;
    }

    void setSearchSpace(SearchSpace searchSpace) {
        this.searchSpace = searchSpace;
    }

    // Only axis-parallel segments of positive length block other routes.
    static boolean isObstacleSegment(LineSegment segment) {
        boolean vertical = segment.getFirstEnd().getX() == segment.getSecondEnd().getX();
        boolean horizontal = segment.getFirstEnd().getY() == segment.getSecondEnd().getY();
        return vertical != horizontal;
    }
}
