package app.layout.routing;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.Node;
import app.layout.PortCandidate;
import app.layout.PortConstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * How an edge may meet its nodes: the port candidates and constraint of each end, and where a
 * candidate puts the end point.
 */
class RouteInfo {

    private final Edge edge;

    private final EdgeLayoutData data;

    RouteInfo(Edge edge, EdgeLayoutData data) {
        this.edge = edge;
        this.data = data;
    }

    // the port candidates set for the end, or null
    List getCandidates(boolean source) {
        Collection list = data.getPortCandidates(edge, source);
        return list == null ? null : new ArrayList(list);
    }

    // The candidates set for the end and the one its port constraint gives: a strong constraint
    // keeps the end point the edge has.
    List getAllCandidates(boolean source) {
        List list = getCandidates(source);
        if (list == null) {
            list = new ArrayList();
        }
        PortConstraint constraint = data.getPortConstraint(edge, source);
        if (constraint != null) {
            Point end = source ? data.getGraph().getSourcePoint(edge) : data.getGraph().getTargetPoint(edge);
            Point center = data.getGraph().getCenter(source ? edge.source() : edge.target());
            list.add(new PortCandidate(end.x - center.x, end.y - center.y, constraint.getSide(), 0,
                    constraint.isStrong()));
        }
        return list;
    }

    NodeReference getSourceEnd() {
        return new NodeReference(edge.source());
    }

    EdgeLayoutInfo getOptions() {
        return data.getEdgeInfo(edge);
    }

    Point getPortPoint(PortCandidate candidate, boolean source) {
        Node node = source ? edge.source() : edge.target();
        return portPoint(data.getGraph().getRectangle(node), candidate, candidate.getDirection());
    }

    // The end point a candidate gives on a node leaving through the side: the node center, moved by
    // the offset of a fixed candidate; a point inside the box goes to the side's border.
    static Point portPoint(Rectangle box, PortCandidate candidate, int side) {
        double x = box.x + box.width / 2 + (candidate.isFixed() ? candidate.getXOffset() : 0);
        double y = box.y + box.height / 2 + (candidate.isFixed() ? candidate.getYOffset() : 0);
        if (x > box.x && x < box.x + box.width && y > box.y && y < box.y + box.height) {
            if (side == PortConstraint.NORTH) {
                y = box.y;
            } else if (side == PortConstraint.SOUTH) {
                y = box.y + box.height;
            } else if (side == PortConstraint.EAST) {
                x = box.x + box.width;
            } else if (side == PortConstraint.WEST) {
                x = box.x;
            }
        }
        return new Point(x, y);
    }

    // the side of the box whose border the point lies on; 0 for none and for a corner
    static int sideOf(Rectangle box, Point p) {
        int side = 0;
        if (p.x >= box.x && p.x <= box.x + box.width) {
            side |= p.y == box.y ? PortConstraint.NORTH : p.y == box.y + box.height ? PortConstraint.SOUTH : 0;
        }
        if (p.y >= box.y && p.y <= box.y + box.height) {
            side |= p.x == box.x ? PortConstraint.WEST : p.x == box.x + box.width ? PortConstraint.EAST : 0;
        }
        return Integer.bitCount(side) == 1 ? side : 0;
    }
}
