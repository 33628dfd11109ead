package app.layout.routing;

import app.geom.Rectangle;

/**
 * A cell of the search space that an edge may run through, and so a place for its anchor.
 */
class AnchorCandidate {

    private final Rectangle bounds;

    AnchorCandidate(Rectangle bounds) {
        this.bounds = bounds;
    }

    Rectangle getBounds() {
        return bounds;
    }
}
