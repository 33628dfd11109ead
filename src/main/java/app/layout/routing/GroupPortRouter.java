package app.layout.routing;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.PortCandidate;
import app.layout.PortConstraint;

/**
 * Finds the one port where the fixed edges of a port group meet their node.
 */
class GroupPortRouter {

    private final DataMap groupData;

    // The session is not needed to find the port.
    GroupPortRouter(RoutingSession session, DataMap groupData) {
        this.groupData = groupData;
    }

    // The candidate the group data gives for the group id, else one on the side of the node where
    // all the fixed edges of the group end, at the middle of their end points along it. Null when
    // there is no fixed edge, or their ends lie on different sides or off the border.
    PortCandidate computeCandidate(EdgeList edges, Node node, LayoutGraph graph, EdgeLayoutData data, Object id) {
        if (groupData != null && groupData.get(id) instanceof PortCandidate) {
            return (PortCandidate) groupData.get(id);
        }
        Rectangle box = graph.getRectangle(node);
        int side = 0;
        double along = 0;
        int n = 0;
        for (EdgeCursor c = edges.cursor(); c.ok(); c.next()) {
            Edge edge = c.edge();
            if (!data.isFixed(edge)) {
                continue;
            }
            boolean source = edge.source() == node && id.equals(data.getPortGroupId(edge, true));
            Point p = source ? graph.getSourcePoint(edge) : graph.getTargetPoint(edge);
            int s = RouteInfo.sideOf(box, p);
            if (s == 0 || side != 0 && s != side) {
                return null;
            }
            side = s;
            along += s == PortConstraint.NORTH || s == PortConstraint.SOUTH ? p.x : p.y;
            n++;
        }
        if (n == 0) {
            return null;
        }
        along /= n;
        Point center = graph.getCenter(node);
        Point port;
        if (side == PortConstraint.NORTH || side == PortConstraint.SOUTH) {
            port = new Point(along, side == PortConstraint.NORTH ? box.y : box.y + box.height);
        } else {
            port = new Point(side == PortConstraint.WEST ? box.x : box.x + box.width, along);
        }
        return PortCandidate.create(port.x - center.x, port.y - center.y, side);
    }
}
