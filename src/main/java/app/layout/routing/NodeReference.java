package app.layout.routing;

import app.graph.Node;

/**
 * The node that an edge refers to.
 */
class NodeReference {

    private final Node node;

    NodeReference(Node node) {
        this.node = node;
    }

    Node getNode() {
        return node;
    }
}
