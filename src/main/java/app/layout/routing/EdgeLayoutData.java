package app.layout.routing;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the router knows of the edges of one graph, and the edge segments it bundles them into:
 * besides the routing data, the edge group and port group id of each edge end, the fixed edges,
 * and the segment each edge is registered to (and the other one, at its other end).
 */
class EdgeLayoutData extends RoutingData {

    private final LayoutGraph graph;

    // index 0 for the source end, 1 for the target end
    private final Map[] edgeGroups = {new HashMap(), new HashMap()};

    private final Map[] portGroups = {new HashMap(), new HashMap()};

    private final Set fixed = new HashSet();

    private final List segments = new ArrayList();

    private final Map segmentOf = new HashMap();

    private final Map otherSegmentOf = new HashMap();

    private final PartitionHelper partitionHelper = new PartitionHelper();

    EdgeLayoutData(LayoutGraph graph) {
        this.graph = graph;
    }

    LayoutGraph getGraph() {
        return graph;
    }

    EdgeLayoutInfo getEdgeInfo(Edge edge) {
        EdgeInfo info = super.getEdgeInfo(edge);
        return info instanceof EdgeLayoutInfo ? (EdgeLayoutInfo) info : new EdgeLayoutInfo();
    }

    RouteInfo getRouteInfo(Edge edge) {
        return new RouteInfo(edge, this);
    }

    Object getEdgeGroupId(Edge edge, boolean source) {
        return edgeGroups[source ? 0 : 1].get(edge);
    }

    void setEdgeGroupId(Edge edge, Object id, boolean source) {
        edgeGroups[source ? 0 : 1].put(edge, id);
    }

    Object getPortGroupId(Edge edge, boolean source) {
        return portGroups[source ? 0 : 1].get(edge);
    }

    void setPortGroupId(Edge edge, Object id, boolean source) {
        portGroups[source ? 0 : 1].put(edge, id);
    }

    boolean isFixed(Edge edge) {
        return fixed.contains(edge);
    }

    void setFixedSegmentEdge(Edge edge, boolean isFixed) {
        if (isFixed) {
            fixed.add(edge);
        } else {
            fixed.remove(edge);
        }
    }

    boolean hasSegments() {
        return !segments.isEmpty();
    }

    List getSegments() {
        return segments;
    }

    // Each edge is registered to the first segment it joins; a second one, at its other end, is
    // its other segment.
    void addSegment(EdgeSegment segment) {
        segments.add(segment);
        for (EdgeCursor c = segment.getEdges().cursor(); c.ok(); c.next()) {
            if (segmentOf.get(c.edge()) == null) {
                segmentOf.put(c.edge(), segment);
            } else {
                otherSegmentOf.put(c.edge(), segment);
            }
        }
    }

    EdgeSegment getSegment(Edge edge) {
        return (EdgeSegment) segmentOf.get(edge);
    }

    void setSegment(Edge edge, EdgeSegment segment) {
        segmentOf.put(edge, segment);
    }

    EdgeSegment getOtherSegment(Edge edge) {
        return (EdgeSegment) otherSegmentOf.get(edge);
    }

    // The edge is no longer registered to a segment; its other segment is kept.
    void detachEdge(Edge edge) {
        segmentOf.remove(edge);
    }

    PartitionHelper getPartitionHelper() {
        return partitionHelper;
    }

    // an anchor node: a node without size at the point
    Node createNode(Point p) {
        Node node = graph.createNode();
        graph.setSize(node, 0, 0);
        graph.setCenter(node, p.x, p.y);
        return node;
    }

    Edge createEdge(Node source, Node target) {
        Edge edge = graph.createEdge(source, target);
        schedule(edge);
        return edge;
    }
}
