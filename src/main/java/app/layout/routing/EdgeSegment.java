package app.layout.routing;

import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.ListCell;
import app.graph.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * Edges that meet their node as one bundle. Once placed, the segment has an anchor node that its
 * fixed edges are connected to, and a main edge from its node to the anchor node. A reversed
 * segment holds the edges that point back to the node.
 */
class EdgeSegment {

    private final Node node;

    private final EdgeList edges;

    private final boolean reversed;

    private final EdgeLayoutData data;

    private final Map routes = new HashMap();

    private Node anchorNode;

    private Edge mainEdge;

    // The group id and whether it is a port group are not kept.
    EdgeSegment(Node node, EdgeList edges, boolean reversed, boolean portGroup, Object groupId,
                EdgeLayoutData data) {
        this.node = node;
        this.edges = edges;
        this.reversed = reversed;
        this.data = data;
    }

    Node getNode() {
        return node;
    }

    EdgeList getEdges() {
        return edges;
    }

    boolean isReversed() {
        return reversed;
    }

    // placed: it has an anchor node
    boolean isActive() {
        return anchorNode != null;
    }

    // nothing to route: its main edge is fixed, as when all its edges are
    boolean isResolved() {
        return mainEdge != null && data.isFixed(mainEdge);
    }

    Node getAnchorNode() {
        return anchorNode;
    }

    void setAnchorNode(Node anchorNode) {
        this.anchorNode = anchorNode;
    }

    Edge getMainEdge() {
        return mainEdge;
    }

    void setMainEdge(Edge mainEdge) {
        this.mainEdge = mainEdge;
    }

    Route getRoute(Edge edge) {
        return (Route) routes.get(edge);
    }

    void setRoute(Edge edge, Route route) {
        routes.put(edge, route);
    }

    void removeEdge(Edge edge) {
        ListCell cell = edges.findCell(edge);
        if (cell != null) {
            edges.removeCell(cell);
        }
    }

    boolean isOutgoing(Edge edge) {
        return edge.source() == node;
    }

    boolean isIncoming(Edge edge) {
        return edge.target() == node;
    }
}
