package app.layout.routing;

import app.graph.EdgeList;
import app.graph.Node;

/**
 * A node and the bundle of its edges that meet at one anchor. A fixed route keeps its edges'
 * paths.
 */
class NodeRoute {

    private final Node node;

    private final EdgeList edges;

    private final boolean fixed;

    NodeRoute(Node node, EdgeList edges, boolean fixed) {
        this.node = node;
        this.edges = edges;
        this.fixed = fixed;
    }

    Node getNode() {
        return node;
    }

    EdgeList getEdges() {
        return edges;
    }

    boolean isFixed() {
        return fixed;
    }
}
