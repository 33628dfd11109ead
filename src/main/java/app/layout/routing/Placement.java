/*
 * Pairs a node with the bounds it was given, keeping both as final fields; PathRouter's factory
 * creates each one through this constructor.
 */
package app.layout.routing;

import app.geom.Rectangle;
import app.graph.Node;

/**
 * Where a node has been put.
 */
class Placement {

    interface Factory {
        Placement createPlacement(Rectangle bounds, Node node);
    }

    private final Rectangle bounds;

    private final Node node;

    Placement(Rectangle bounds, Node node) {
        this.bounds = bounds;
        this.node = node;
    }

    Rectangle getBounds() {
        return bounds;
    }

    Node getNode() {
        return node;
    }
}
