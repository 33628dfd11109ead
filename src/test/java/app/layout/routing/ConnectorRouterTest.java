package app.layout.routing;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.BorderInsets;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.EdgeLabelLayout;
import app.layout.LayoutGraph;
import app.layout.PortCandidate;
import app.layout.PortConstraint;
import app.layout.grouping.Grouping;
import app.layout.grouping.GroupingKeys;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class ConnectorRouterTest {

    private final LayoutGraph g = new LayoutGraph();
    private final RoutingData data = new RoutingData();
    private final PathRouter router = new PathRouter();
    private final EdgeList edges = new EdgeList();
    private Node n;

    private Node node(double x, double y, double w, double h) {
        Node v = g.createNode();
        g.setSize(v, w, h);
        g.setLocation(v, x, y);
        return v;
    }

    // n at (0, 0, 100, 60) with scheduled edges to two nodes in the east
    private void bundle() {
        n = node(0, 0, 100, 60);
        edges.add(g.createEdge(n, node(400, -100, 40, 40)));
        edges.add(g.createEdge(n, node(400, 100, 40, 40)));
        data.schedule(edges.firstEdge());
        data.schedule((Edge) edges.get(1));
    }

    private ConnectorRouter connector() {
        router.setSearchSpace(new SearchSpace(g));
        return new ConnectorRouter(g, new Grouping(g), router);
    }

    private Point anchor(ConnectorRouter c, Node v) {
        return c.computeAnchor(new NodeRoute(v, edges, false), g, data, 10);
    }

    private static boolean inside(Rectangle r, Point p, double grow) {
        return p.x > r.x - grow && p.x < r.x + r.width + grow && p.y > r.y - grow && p.y < r.y + r.height + grow;
    }

    @Test
    void anchorLiesBehindTheNodeInTheFreeCellNearestTheGoal() {
        bundle();
        // the goal lies about 108 west of n's center; this node covers it
        Node obstacle = node(-80, 15, 40, 40);

        Point p = anchor(connector(), n);

        for (Node v : g.getNodeArray()) {
            assertFalse(inside(g.getRectangle(v), p, 1), "anchor in a node");
        }
        // the obstacle's soft ring (10 around it) is left too: the anchor lies in the first cell
        // (cells are 10 high) above it, the side nearer the goal; its hard box alone allows y 10
        assertFalse(inside(g.getRectangle(obstacle), p, 10));
        assertEquals(0, p.y, 1e-9);
        assertTrue(p.x > -80 && p.x < -40, "below the goal: " + p);
    }

    @Test
    void gridAnchorSnapsAndTakesTheCellTheEdgesRunThrough() {
        bundle();
        node(-80, 10, 40, 40);
        ConnectorRouter c = connector();
        router.setGrid(new Grid(25));

        Point p = anchor(c, n);

        assertEquals(0, Math.IEEEremainder(p.x, 25), 1e-9);
        assertEquals(0, Math.IEEEremainder(p.y, 25), 1e-9);
        for (Node v : g.getNodeArray()) {
            assertFalse(inside(g.getRectangle(v), p, 1));
        }
        // the bonus of the path cells outweighs the nearer cells behind the node
        PathRequest request = new PathRequest(router.getSearchSpace(), router.getSearchSpace().partition);
        request.addEdge(edges.firstEdge());
        boolean onPath = false;
        for (Iterator it = router.getSearchSpace().getSearch().search(request).getEntries().iterator(); it.hasNext();) {
            onPath |= inside(((ResultEntry) it.next()).getCandidate().getBounds(), p, 1e-9);
        }
        assertTrue(onPath, "anchor " + p);
    }

    @Test
    void sharedPortSideCutsTheAreaToThatSide() {
        bundle();
        ConnectorRouter c = connector();
        Edge first = edges.firstEdge();
        Edge second = (Edge) edges.get(1);
        // candidates that disagree name no side, so the second edge's constraint decides
        data.setPortCandidates(first, Arrays.asList(PortCandidate.create(0, 30, PortConstraint.SOUTH),
                new PortCandidate(0, 0, PortConstraint.WEST, 1, false)), true);
        data.setPortConstraint(second, new PortConstraint(PortConstraint.NORTH, false), true);

        Point p = anchor(c, n);

        assertTrue(p.y <= 0, "north of n: " + p);
        // the cheaper, strong candidate became the first edge's source point
        assertEquals(new Point(50, 60), g.getSourcePoint(first));

        data.setPortConstraint(second, null, true);
        data.setPortCandidates(first, Arrays.asList(PortCandidate.create(0, 30, PortConstraint.SOUTH)), true);
        assertTrue(anchor(c, n).y >= 60, "south of n");
    }

    @Test
    void labelsOfUnscheduledEdgesAreHardObstaclesWhenLabelAware() {
        bundle();
        // an unscheduled edge outside the area whose label covers the goal
        Edge other = g.createEdge(node(-300, -300, 40, 40), node(-300, 300, 40, 40));
        g.setEdgeLabelLayouts(other, new EdgeLabelLayout[] {new EdgeLabelLayout(60, 40, 0.5, 220, 13)});
        Rectangle label = new Rectangle(-90, 13, 60, 40);
        ConnectorRouter c = connector();

        assertTrue(inside(label, anchor(c, n), 0));

        router.setEdgeLabelAware(true);
        Point p = anchor(c, n);
        assertFalse(inside(label, p, 1), "anchor " + p);
        assertFalse(inside(g.getRectangle(n), p, 1));
    }

    @Test
    void groupNodeAnchorStaysInsideItsInsetsUntilPlaced() {
        Node group = node(0, 0, 300, 200);
        Node c1 = node(20, 30, 40, 40);
        Node c2 = node(200, 120, 40, 40);
        edges.add(g.createEdge(group, c1));
        edges.add(g.createEdge(c2, group));
        NodeMap parents = new NodeMap();
        parents.set(c1, group);
        parents.set(c2, group);
        NodeMap groups = new NodeMap();
        groups.setBool(group, true);
        NodeMap insets = new NodeMap();
        insets.set(group, new BorderInsets(20, 10, 10, 10));
        g.addDataProvider(GroupingKeys.PARENT_NODE_KEY, parents);
        g.addDataProvider(GroupingKeys.GROUP_NODE_KEY, groups);
        g.addDataProvider(GroupingKeys.GROUP_NODE_INSETS_KEY, insets);
        ConnectorRouter c = connector();
        Rectangle inner = new Rectangle(10, 20, 280, 170);

        Point p = anchor(c, group);
        assertTrue(inside(inner, p, 1e-9), "inside the insets: " + p);
        assertFalse(inside(g.getRectangle(c1), p, 1));
        assertFalse(inside(g.getRectangle(c2), p, 1));

        // c1's own area is kept inside its parent's insets
        EdgeList one = new EdgeList();
        one.add(edges.firstEdge());
        Point q = c.computeAnchor(new NodeRoute(c1, one, false), g, data, 10);
        assertTrue(inside(inner, q, 1e-9), "c1 inside the insets: " + q);

        List reports = new ArrayList();
        c.placeItem(group, g, (placement, displacement) -> reports.add(new Object[] {placement, displacement}));
        assertEquals(1, reports.size());
        Placement placement = (Placement) ((Object[]) reports.get(0))[0];
        assertSame(group, placement.getNode());
        assertEquals(g.getRectangle(group), placement.getBounds());
        assertEquals(0.0, ((Object[]) reports.get(0))[1]);

        // placed, the group is no longer movable: its anchor goes outside, around it
        p = anchor(c, group);
        assertFalse(inside(g.getRectangle(group), p, 1), "outside the placed group: " + p);

        // placed, c1 has no parent: its area is no longer kept inside the group, which is now
        // an obstacle like any other node
        c.placeItem(c1, g, null);
        q = c.computeAnchor(new NodeRoute(c1, one, false), g, data, 10);
        assertFalse(inside(g.getRectangle(group), q, 1), "c1 anchor " + q);
        c.detach(g);
    }
}
