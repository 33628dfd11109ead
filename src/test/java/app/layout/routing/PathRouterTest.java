/*
 * Runs PathRouter.route on a LayoutGraph whose edges are marked fixed and put into source, target
 * or port groups through edge maps. The route helper checks that nodes and edge ends survive and
 * that every path is axis-parallel. Tests read the anchor of an edge group from where two members'
 * paths part: the main edge's path ends there, and each member's own path begins at a repeat of
 * that point. Later tests cover port groups, grid anchors, self-loops, obstacles, port candidates,
 * and one routing stage driven by hand.
 */
package app.layout.routing;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.EdgeMap;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.PortCandidate;
import app.layout.PortConstraint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import org.junit.jupiter.api.Test;

class PathRouterTest {

    private final LayoutGraph g = new LayoutGraph();
    private final PathRouter router = new PathRouter();
    private final EdgeMap fixed = new EdgeMap();
    private final EdgeMap sourceGroups = new EdgeMap();
    private final EdgeMap targetGroups = new EdgeMap();
    private final EdgeMap portGroups = new EdgeMap();
    private Node n;

    /**
     * Registers the maps before any routing, so setting a value later still reaches the router.
     * Node n, a 40x40 box at the origin, is the common source.
     */
    PathRouterTest() {
        g.addDataProvider(LayoutKeys.FIXED_EDGE_KEY, fixed);
        g.addDataProvider(LayoutKeys.SOURCE_EDGE_GROUP_KEY, sourceGroups);
        g.addDataProvider(LayoutKeys.TARGET_EDGE_GROUP_KEY, targetGroups);
        g.addDataProvider(LayoutKeys.SOURCE_PORT_GROUP_KEY, portGroups);
        n = node(0, 0, 40, 40);
    }

    private Node node(double x, double y, double w, double h) {
        Node v = g.createNode();
        g.setSize(v, w, h);
        g.setLocation(v, x, y);
        return v;
    }

    /**
     * Sets the edge's path from x,y pairs and marks it fixed in the FIXED_EDGE_KEY map.
     */
    private Edge fixedEdge(Node s, Node t, double... xy) {
        Edge e = g.createEdge(s, t);
        g.setPathList(e, points(xy));
        fixed.setBool(e, true);
        return e;
    }

    /**
     * Pairs consecutive values; a trailing odd value is dropped by the halved length.
     */
    private static List points(double... xy) {
        Point[] p = new Point[xy.length / 2];
        for (int i = 0; i < p.length; i++) {
            p[i] = new Point(xy[2 * i], xy[2 * i + 1]);
        }
        return Arrays.asList(p);
    }

    // routes and checks that the graph kept its nodes and edge ends, and that all paths are
    // axis-parallel
    private void route() {
        // Node order and each edge's ends are saved before routing so they can be compared
        // afterwards.
        List nodes = Arrays.asList(g.getNodeArray());
        Edge[] edges = g.getEdgeArray();
        Node[][] ends = new Node[edges.length][];
        for (int i = 0; i < edges.length; i++) {
            ends[i] = new Node[] {edges[i].source(), edges[i].target()};
        }
        router.route(g);
        assertEquals(nodes, Arrays.asList(g.getNodeArray()));
        assertArrayEquals(edges, g.getEdgeArray());
        for (int i = 0; i < edges.length; i++) {
            assertSame(ends[i][0], edges[i].source());
            assertSame(ends[i][1], edges[i].target());
            List p = g.getPathList(edges[i]);
            // Each pair of neighboring points must share an x or a y.
            for (int k = 1; k < p.size(); k++) {
                Point a = (Point) p.get(k - 1);
                Point b = (Point) p.get(k);
                assertTrue(a.x == b.x || a.y == b.y, "not axis-parallel: " + p);
            }
        }
    }

    /**
     * Strict comparisons: a point on the border is not inside.
     */
    private static boolean inside(Rectangle r, Point p) {
        return p.x > r.x && p.x < r.x + r.width && p.y > r.y && p.y < r.y + r.height;
    }

    @Test
    void fixedAndUnfixedMembersOfAnEdgeGroupMeetAtTheAnchorOfTheirSharedPoints() {
        Node c = node(300, 300, 40, 40);
        // the fixed edges share three points; the anchor takes the second
        Edge ea = fixedEdge(n, node(300, 100, 40, 40), 40, 20, 100, 20, 100, 120, 300, 120);
        Edge eb = fixedEdge(n, node(80, 300, 40, 40), 40, 20, 100, 20, 100, 120, 100, 300);
        Edge ec = g.createEdge(n, c);
        sourceGroups.set(ea, "g");
        sourceGroups.set(eb, "g");
        sourceGroups.set(ec, "g");

        route();

        // the main edge's path from the node to the anchor, then each edge's own
        assertEquals(points(40, 20, 100, 20, 100, 20, 100, 120, 300, 120), g.getPathList(ea));
        assertEquals(points(40, 20, 100, 20, 100, 20, 100, 300), g.getPathList(eb));
        // The unfixed member leaves n at its bottom center and enters c at its top center.
        assertEquals(new Point(20, 40), g.getSourcePoint(ec));
        assertEquals(new Point(320, 300), g.getTargetPoint(ec));
    }

    @Test
    void withTooFewSharedPointsTheAnchorIsTheSecondPointOfTheUnfixedMembersPath() {
        // The fixed members share only (40,20), so the anchor is (20,200), the second point of
        // ec's path.
        Edge ea = fixedEdge(n, node(300, 100, 40, 40), 40, 20, 100, 20, 100, 120, 300, 120);
        Edge eb = fixedEdge(n, node(80, 300, 40, 40), 40, 20, 60, 20, 60, 320, 80, 320);
        Edge ec = g.createEdge(n, node(300, 300, 40, 40));
        g.setPathList(ec, points(20, 40, 20, 200, 300, 200, 320, 300));
        for (Edge e : new Edge[] {ea, eb, ec}) {
            sourceGroups.set(e, "g");
        }

        route();

        // the fixed members run to the anchor, then on without their first two points
        assertEquals(points(20, 40, 20, 200, 20, 200, 20, 320, 80, 320), g.getPathList(eb));
        assertEquals(points(20, 40, 20, 200, 20, 200), g.getPathList(ea).subList(0, 3));
    }

    @Test
    void incomingMembersGetTheMainPathFromTheAnchorBackToTheirNode() {
        // For target groups, shared points count from the end: (100,120), (100,20), (40,20). The
        // anchor is again (100,20), and the main path runs from it to n.
        Edge ea = fixedEdge(node(300, 100, 40, 40), n, 300, 120, 100, 120, 100, 20, 40, 20);
        Edge eb = fixedEdge(node(80, 300, 40, 40), n, 100, 300, 100, 120, 100, 20, 40, 20);
        Edge ec = g.createEdge(node(300, 300, 40, 40), n);
        targetGroups.set(ea, "g");
        targetGroups.set(eb, "g");
        targetGroups.set(ec, "g");

        route();

        assertEquals(points(300, 120, 100, 120, 100, 20, 100, 20, 40, 20), g.getPathList(ea));
        // eb's run from (100,300) to the anchor drops (100,120), which lies between them on one
        // line.
        assertEquals(points(100, 300, 100, 20, 100, 20, 40, 20), g.getPathList(eb));
    }

    @Test
    void fixedEdgesOfAPortGroupShareThePortInTheMiddleOfTheirSide() {
        Node a = node(300, -100, 40, 40);
        // The members leave at (40,10) and (40,30); both move to (40,20), the middle of n's east
        // side, and their next bends follow to y 20.
        Edge ea = fixedEdge(n, a, 40, 10, 100, 10, 100, -80, 300, -80);
        Edge eb = fixedEdge(n, node(300, 100, 40, 40), 40, 30, 100, 30, 100, 120, 300, 120);
        Edge ec = g.createEdge(n, node(300, 300, 40, 40));
        portGroups.set(ea, "p");
        portGroups.set(eb, "p");
        portGroups.set(ec, "p");

        route();

        assertEquals(points(40, 20, 100, 20, 100, -80, 300, -80), g.getPathList(ea));
        assertEquals(points(40, 20, 100, 20, 100, 120, 300, 120), g.getPathList(eb));
        // the unfixed member keeps no port of the group
        assertEquals(new Point(20, 40), g.getSourcePoint(ec));

        // a port the group data names wins
        EdgeMap data = new EdgeMap();
        // The group data is keyed by the group id "p". The north candidate at offset (0,-20) from
        // n's center (20,20) gives the port (20,0).
        data.set("p", PortCandidate.create(0, -20, PortConstraint.NORTH));
        g.addDataProvider(LayoutKeys.PORT_GROUP_DATA_KEY, data);
        route();
        assertEquals(new Point(20, 0), g.getSourcePoint(ea));
        assertEquals(new Point(20, 0), g.getSourcePoint(eb));
    }

    @Test
    void aShortEdgeGroupSharesAPortWhileALongOneKeepsItsPaths() {
        // the ends are 100 to 120 apart: the group becomes a port group
        Edge ea = fixedEdge(n, node(100, -60, 40, 40), 40, 10, 70, 10, 70, -40, 100, -40);
        Edge eb = fixedEdge(n, node(100, 60, 40, 40), 40, 30, 70, 30, 70, 80, 100, 80);
        sourceGroups.set(ea, "g");
        sourceGroups.set(eb, "g");
        route();
        assertEquals(points(40, 20, 70, 20, 70, -40, 100, -40), g.getPathList(ea));
        assertEquals(points(40, 20, 70, 20, 70, 80, 100, 80), g.getPathList(eb));

        // 300 apart the group stays an edge group: fixed edges to different nodes need no anchor
        Edge ec = fixedEdge(n, node(300, -60, 40, 40), 40, 10, 70, 10, 70, -40, 300, -40);
        Edge ed = fixedEdge(n, node(300, 60, 40, 40), 40, 30, 70, 30, 70, 80, 300, 80);
        // ea and eb leave their group so only the new group "h" is routed as a group.
        sourceGroups.set(ea, null);
        sourceGroups.set(eb, null);
        sourceGroups.set(ec, "h");
        sourceGroups.set(ed, "h");
        route();
        assertEquals(points(40, 10, 70, 10, 70, -40, 300, -40), g.getPathList(ec));
        assertEquals(points(40, 30, 70, 30, 70, 80, 300, 80), g.getPathList(ed));
    }

    @Test
    void parallelFixedEdgesMeetAtAFreeAnchorOnTheGrid() {
        Node a = node(300, -100, 40, 40);
        Edge ea = fixedEdge(n, a, 40, 10, 100, 10, 100, -80, 300, -80);
        // Both fixed edges run to the same node a, and the router is given a grid of 10.
        Edge eb = fixedEdge(n, a, 20, 0, 20, -90, 300, -90);
        sourceGroups.set(ea, "g");
        sourceGroups.set(eb, "g");
        router.setGrid(new RegularGrid(10));

        route();

        // the connector router has put the anchor outside the nodes, on a grid point
        Point anchor = anchor(ea, eb);
        // The anchor must lie on the 10 grid, outside both n and a.
        assertEquals(0, Math.IEEEremainder(anchor.x, 10), 1e-9);
        assertEquals(0, Math.IEEEremainder(anchor.y, 10), 1e-9);
        assertFalse(inside(g.getRectangle(n), anchor) || inside(g.getRectangle(a), anchor), "anchor " + anchor);
    }

    @Test
    void membersAtAFreeAnchorKeepTheirFixedPointsFromTheAnchorOn() {
        Node a = node(300, -100, 40, 40);
        Edge ea = fixedEdge(n, a, 40, 10, 100, 10, 100, -80, 300, -80);
        Edge eb = fixedEdge(n, a, 20, 0, 20, -90, 300, -90);
        sourceGroups.set(ea, "bundle");
        sourceGroups.set(eb, "bundle");
        // a node where the anchor would go first
        node(-21, 42, 50, 30);

        route();

        assertEquals(new Point(30, -10), anchor(ea, eb));
        // the fixed points on n give way, the others stay
        List pa = g.getPathList(ea);
        List pb = g.getPathList(eb);
        // Fixed points from the anchor on stay as given; only those at n change.
        assertEquals(points(100, 10, 100, -80, 300, -80), pa.subList(pa.size() - 3, pa.size()));
        assertEquals(points(20, -90, 300, -90), pb.subList(pb.size() - 2, pb.size()));

        // a second edge group at n gets an anchor of its own
        Node b = node(300, 100, 40, 40);
        Edge ec = fixedEdge(n, b, 40, 30, 200, 30, 200, 110, 300, 110);
        Edge ed = fixedEdge(n, b, 20, 40, 20, 130, 300, 130);
        sourceGroups.set(ec, "other");
        sourceGroups.set(ed, "other");
        route();
        // Adding a second group leaves the first group's anchor at (30,-10), and gives the second
        // group another anchor.
        assertEquals(new Point(30, -10), anchor(ea, eb));
        assertNotEquals(anchor(ea, eb), anchor(ec, ed));
    }

    // The anchor of two members of an edge group: each runs from n along their shared path to the
    // anchor, where the main edge's path ends and its own begins, and on without passing a point
    // twice or turning back.
    private Point anchor(Edge ea, Edge eb) {
        List pa = g.getPathList(ea);
        List pb = g.getPathList(eb);
        // k counts the leading points the two paths share.
        int k = 0;
        while (pa.get(k).equals(pb.get(k))) {
            k++;
        }
        // The last two shared points must be equal: the main path's end and the repeat that starts
        // the member's own path.
        assertTrue(k > 2 && pa.get(k - 1).equals(pa.get(k - 2)), pa + " " + pb);
        for (List p : new List[] {pa, pb}) {
            assertTrue(g.getRectangle(n).contains((Point) p.get(0)), p.toString());
            // The LinkedHashSet drops repeats and keeps the order, so exactly one repeat, the
            // anchor, is allowed.
            List q = new ArrayList(new LinkedHashSet(p));
            assertEquals(p.size() - 1, q.size(), "a point passed twice: " + p);
            for (int i = 2; i < q.size(); i++) {
                Point u = (Point) q.get(i - 2);
                Point v = (Point) q.get(i - 1);
                Point w = (Point) q.get(i);
                // A negative dot product of two consecutive steps means a turn back. For example,
                // (0,0) to (10,0) to (5,0) gives 10 * -5 = -50.
                assertFalse((v.x - u.x) * (w.x - v.x) + (v.y - u.y) * (w.y - v.y) < 0, "turns back: " + p);
            }
        }
        // Returns the repeated anchor point.
        return (Point) pa.get(k - 1);
    }

    @Test
    void selfLoopsStayAtTheirNodeAndLeaveAndEnterAtDifferentPorts() {
        Node c = node(300, 300, 40, 40);
        Edge loop = fixedEdge(n, n, 40, 20, 100, 20, 100, -30, 20, -30, 20, 0);
        Edge ea = fixedEdge(n, node(300, 100, 40, 40), 40, 20, 100, 20, 100, 120, 300, 120);
        Edge ec = g.createEdge(n, c);
        Edge free = g.createEdge(c, c);
        // The loop is grouped at both ends into the same group as ea and ec.
        sourceGroups.set(loop, "g");
        targetGroups.set(loop, "g");
        sourceGroups.set(ea, "g");
        sourceGroups.set(ec, "g");

        route();

        // the grouped loop runs out to the anchor and back along the main edge's path
        List p = g.getPathList(loop);
        // The grouped loop closes on itself, shares ea's first five points, keeps its bend points
        // (100,-30) and (20,-30), and drops the end (20,0).
        assertEquals(p.get(0), p.get(p.size() - 1));
        assertEquals(g.getPathList(ea).subList(0, 5), p.subList(0, 5));
        assertTrue(p.containsAll(points(100, -30, 20, -30)) && !p.contains(new Point(20, 0)), p.toString());
        // the main edge ends running south: members may leave the anchor south, east or west only
        assertTrue(g.getPathList(ea).contains(new Point(100, 170)), g.getPathList(ea).toString());
        // The ungrouped loop on c must start and end at different points, each on c's border.
        Point s = g.getSourcePoint(free);
        Point t = g.getTargetPoint(free);
        assertNotEquals(s, t);
        for (Point q : new Point[] {s, t}) {
            assertTrue(q.x == 300 || q.x == 340 || q.y == 300 || q.y == 340, "on c's border: " + q);
        }

        // port constraints allowing only c's north side: the loop leaves and enters apart on it
        EdgeMap north = new EdgeMap();
        north.set(free, new PortConstraint(PortConstraint.NORTH, false));
        g.addDataProvider(LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY, north);
        g.addDataProvider(LayoutKeys.TARGET_PORT_CONSTRAINT_KEY, north);
        route();
        p = g.getPathList(free);
        // With only the north side allowed, both ends lie on y 300, apart from each other, and the
        // path rises above it.
        assertEquals(300, g.getSourcePoint(free).y);
        assertEquals(300, g.getTargetPoint(free).y);
        assertNotEquals(g.getSourcePoint(free), g.getTargetPoint(free));
        assertTrue(p.size() >= 4 && ((Point) p.get(1)).y < 300, p.toString());
    }

    @Test
    void edgesGoAroundNodesAndParallelEdgesTakeDistinctPaths() {
        Node q = node(300, 0, 40, 40);
        // A tall node between n and q acts as a wall. The two parallel edges must find different
        // paths around it.
        node(150, -100, 40, 240);
        Edge ea = g.createEdge(n, q);
        Edge eb = g.createEdge(n, q);

        route();

        assertNotEquals(g.getPathList(ea), g.getPathList(eb));
        for (Edge e : new Edge[] {ea, eb}) {
            List p = g.getPathList(e);
            for (int k = 1; k < p.size(); k++) {
                Point a = (Point) p.get(k - 1);
                Point b = (Point) p.get(k);
                // a path into the wall's x band enters it running horizontally
                assertFalse(a.y == b.y && a.y > -100 && a.y < 140 && Math.min(a.x, b.x) < 190
                        && Math.max(a.x, b.x) > 150, "through the wall: " + p);
            }
        }
    }

    @Test
    void theMainEdgeLeavesByTheFirstFixedCandidateWithASideOfItsMembers() {
        Edge ea = fixedEdge(n, node(300, 100, 40, 40), 40, 20, 100, 20, 100, 120, 300, 120);
        Edge eb = fixedEdge(n, node(80, 300, 40, 40), 40, 20, 100, 20, 100, 120, 100, 300);
        Edge ec = g.createEdge(n, node(300, 300, 40, 40));
        sourceGroups.set(ea, "g");
        sourceGroups.set(eb, "g");
        sourceGroups.set(ec, "g");
        EdgeMap candidates = new EdgeMap();
        // Of the three candidates, the result (20,0), the top center of n, is the north one.
        candidates.set(ec, Arrays.asList(new PortCandidate(0, 0, PortConstraint.ANY_SIDE, 0, true),
                new PortCandidate(0, 0, PortConstraint.EAST, 0, false),
                PortCandidate.create(0, 0, PortConstraint.NORTH)));
        g.addDataProvider(LayoutKeys.SOURCE_PORT_CANDIDATES_KEY, candidates);

        route();

        assertEquals(new Point(20, 0), g.getSourcePoint(ea));
        assertEquals(new Point(20, 0), g.getSourcePoint(eb));
        // The members move their start to the shared port but still pass (100,20).
        assertTrue(g.getPathList(ea).contains(new Point(100, 20)));
        // the members' own candidates are cleared: the unfixed edge leaves as it likes
        assertEquals(new Point(20, 40), g.getSourcePoint(ec));
    }

    @Test
    void theStageOffersTheMembersRouteSegmentsToAnchorEdgesAndPutsTheirFirstSegmentsOnOneLane() {
        Node c = node(300, 300, 40, 40);
        Edge ea = fixedEdge(n, node(300, 100, 40, 40), 40, 20, 100, 20, 100, 120, 300, 120);
        Edge eb = fixedEdge(n, node(80, 300, 40, 40), 40, 20, 100, 20, 100, 120, 100, 300);
        Edge ec = g.createEdge(n, c);
        Edge ed = g.createEdge(n, c);
        for (Edge e : new Edge[] {ea, eb, ec, ed}) {
            sourceGroups.set(e, "g");
        }
        // Drives one stage by hand: group the edges, then route the context before setting the
        // unfixed members' routes directly.
        EdgeLayoutData data = router.groupEdges(g);
        EdgeSegment segment = data.getSegment(ea);
        RoutingContext context = new RoutingContext(data);
        OrthogonalEdgeRouter stage = new OrthogonalEdgeRouter();
        stage.routeGraph(context);
        // the unfixed members run side by side out of n, then apart
        Route rc = new Route(points(40, 5, 90, 5, 90, 320, 300, 320), context);
        Route rd = new Route(points(40, 15, 90, 15, 90, 330, 300, 330), context);
        context.setRoute(ec, rc);
        context.setRoute(ed, rd);
        // Locking and a penalty on rc's first segment, and c's end mark on its third, are set to
        // be undone or kept by enter.
        rc.getSegment(0).setLocked(true);
        rc.getSegment(0).setPenalty(5);
        // the cell where they end at c is not shared
        rc.getSegment(2).getCell().addNode(RouteKeys.END_KEY, c);

        // The main edge is offered nothing; ea is offered the first two segments of rc and then of
        // rd.
        assertTrue(stage.enter(new EdgeContext(context, segment.getMainEdge())).isEmpty());
        List offered = stage.enter(new EdgeContext(context, ea));

        assertEquals(Arrays.asList(rc.getSegment(0), rc.getSegment(1), rd.getSegment(0), rd.getSegment(1)), offered);
        // enter clears the lock and the penalty on the offered segment.
        assertFalse(rc.getSegment(0).isLocked());
        assertEquals(0, rc.getSegment(0).getPenalty());
        stage.prepareSegments(new EdgeContext(context, ea));
        // rc is unchanged, while rd's first run moves from y 15 onto rc's lane at y 5. Its end at
        // y 330 stays.
        assertEquals(points(40, 5, 90, 5, 90, 320, 300, 320), rc.toPoints());
        assertEquals(points(40, 5, 90, 5, 90, 330, 300, 330), rd.toPoints());
    }
}
