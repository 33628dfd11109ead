package app.layout.routing;

import app.graph.EdgeList;

/**
 * The edges that share a port group id at one node.
 */
class PortGroup {

    final Object id;

    final EdgeList edges = new EdgeList();

    PortGroup(Object id) {
        this.id = id;
    }
}
