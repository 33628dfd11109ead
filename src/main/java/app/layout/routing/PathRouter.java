package app.layout.routing;

import app.geom.LineSegment;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.PortCandidate;
import app.layout.PortConstraint;
import app.layout.grouping.AnchorLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The edge router and its settings: the grid that anchors snap to, whether labels are obstacles,
 * the factory of placements and the search space that finds where edges may run.
 */
public class PathRouter {

    private Grid grid;

    private boolean labelAware;

    private boolean edgeLabelAware;

    private final Placement.Factory placementFactory = Placement::new;

    private SearchSpace searchSpace;

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    public boolean isLabelAware() {
        return labelAware;
    }

    public void setLabelAware(boolean labelAware) {
        this.labelAware = labelAware;
    }

    public boolean isEdgeLabelAware() {
        return edgeLabelAware;
    }

    public void setEdgeLabelAware(boolean edgeLabelAware) {
        this.edgeLabelAware = edgeLabelAware;
    }

    Placement.Factory getPlacementFactory() {
        return placementFactory;
    }

    SearchSpace getSearchSpace() {
        return searchSpace;
    }

    void setSearchSpace(SearchSpace searchSpace) {
        this.searchSpace = searchSpace;
    }

    // Only axis-parallel segments of positive length block other routes.
    static boolean isObstacleSegment(LineSegment segment) {
        boolean vertical = segment.getFirstEnd().getX() == segment.getSecondEnd().getX();
        boolean horizontal = segment.getFirstEnd().getY() == segment.getSecondEnd().getY();
        return vertical != horizontal;
    }

    /**
     * Routes the edges of the graph orthogonally and writes their paths into it. The data providers
     * under the LayoutKeys give the edge and port group ids, port constraints and candidates of the
     * edge ends, the fixed edges, which keep the points of their paths, and the edges' node
     * references. Edge ends that share an edge group id at a node, one of them fixed, are bundled
     * at an anchor; the fixed edges of a port group share one port.
     */
    public void route(LayoutGraph graph) {
        EdgeLayoutData data = groupEdges(graph);
        routeEdges(new RoutingContext(data), new OrthogonalEdgeRouter());
        OrthogonalEdgeRouter.clearRoutes(graph, data);
    }

    // The edge layout data from the graph's data providers, after the grouping steps: the segments
    // are made and the anchor nodes placed.
    EdgeLayoutData groupEdges(LayoutGraph graph) {
        setSearchSpace(new SearchSpace(graph));
        EdgeLayoutData data = new EdgeLayoutData(graph);
        Map infos = new HashMap();
        EdgeMap references = graph.createEdgeMap();
        DataMap fixed = graph.getDataProvider(LayoutKeys.FIXED_EDGE_KEY);
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            Edge edge = c.edge();
            for (int end = 0; end < 2; end++) {
                boolean source = end == 0;
                data.setEdgeGroupId(edge, valueOf(graph, source ? LayoutKeys.SOURCE_EDGE_GROUP_KEY
                        : LayoutKeys.TARGET_EDGE_GROUP_KEY, edge), source);
                data.setPortGroupId(edge, valueOf(graph, source ? LayoutKeys.SOURCE_PORT_GROUP_KEY
                        : LayoutKeys.TARGET_PORT_GROUP_KEY, edge), source);
                data.setPortConstraint(edge, (PortConstraint) valueOf(graph, source
                        ? LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY : LayoutKeys.TARGET_PORT_CONSTRAINT_KEY, edge), source);
                data.setPortCandidates(edge, (Collection) valueOf(graph, source
                        ? LayoutKeys.SOURCE_PORT_CANDIDATES_KEY : LayoutKeys.TARGET_PORT_CANDIDATES_KEY, edge), source);
            }
            EdgeLayoutInfo info = new EdgeLayoutInfo();
            if (fixed != null && fixed.getBool(edge)) {
                data.setFixedSegmentEdge(edge, true);
                // a fixed edge keeps its points and may not move
                info = new EdgeLayoutInfo(graph.getPathList(edge), false);
            } else {
                data.schedule(edge);
            }
            infos.put(edge, info);
            data.setEdgeInfo(edge, info.copy());
            Object node = valueOf(graph, LayoutKeys.NODE_REFERENCE_KEY, edge);
            if (node != null) {
                references.set(edge, new NodeReference((Node) node));
            }
        }
        RoutingSession session = new RoutingSession(this, infos);
        // short edge groups become port groups here, so the port groups are collected after
        ArrayList groups = OrthogonalEdgeRouter.buildGroups(graph, data, references);
        OrthogonalEdgeRouter.routeAll(graph, session, data, references,
                OrthogonalEdgeRouter.collectSegmentsByNode(graph, data), groups);
        AnchorLocator locator = new AnchorLocator(graph);
        OrthogonalEdgeRouter.assignSegments(graph, locator, session, data, references, groups);
        locator.dispose();
        graph.disposeEdgeMap(references);
        return data;
    }

    private static Object valueOf(LayoutGraph graph, Object key, Edge edge) {
        DataMap map = graph.getDataProvider(key);
        return map != null ? map.get(edge) : null;
    }

    // Routes each edge with the stage's hooks, then writes the paths into the graph.
    private static void routeEdges(RoutingContext context, RoutingStage stage) {
        LayoutGraph graph = context.getGraph();
        EdgeLayoutData data = context.getEdgeLayout();
        stage.routeGraph(context);
        EdgeList order = routingOrder(graph, data);
        EdgeContext current = null;
        for (EdgeCursor c = order.cursor(); c.ok(); c.next()) {
            Edge edge = c.edge();
            current = new EdgeContext(context, edge);
            List candidates = stage.enter(current);
            Route route = new Route(new Search(context, edge, candidates).findPath(), context);
            // Other edges pay for running along a found route, unless a stage offers its segments
            // again.
            for (Iterator it = route.getSegments().iterator(); it.hasNext();) {
                RouteSegment segment = (RouteSegment) it.next();
                segment.setLocked(true);
                segment.setPenalty(segment.getRange().length());
            }
            route.getSegment(0).getCell().addNode(RouteKeys.START_KEY, edge.source());
            route.getSegment(route.segmentCount() - 1).getCell().addNode(RouteKeys.END_KEY, edge.target());
            context.setRoute(edge, route);
            if (data.getSegment(edge) != null) {
                data.getSegment(edge).setRoute(edge, route);
            }
            stage.assignTracks(current);
        }
        if (current != null) {
            stage.prepareSegments(current);
        }
        for (EdgeCursor c = order.cursor(); c.ok(); c.next()) {
            graph.setPathList(c.edge(), context.getRoute(c.edge()).toPoints());
        }
        stage.reset();
    }

    // The edges at no anchor node first, then for each placed segment its main edge followed by
    // the other edges at its anchor node.
    private static EdgeList routingOrder(LayoutGraph graph, EdgeLayoutData data) {
        EdgeList late = new EdgeList();
        Set seen = new HashSet();
        for (Iterator it = data.getSegments().iterator(); it.hasNext();) {
            EdgeSegment segment = (EdgeSegment) it.next();
            if (!segment.isActive()) {
                continue;
            }
            late.add(segment.getMainEdge());
            seen.add(segment.getMainEdge());
            for (EdgeCursor c = segment.getAnchorNode().edges(); c.ok(); c.next()) {
                if (seen.add(c.edge())) {
                    late.add(c.edge());
                }
            }
        }
        EdgeList order = new EdgeList();
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            if (!seen.contains(c.edge())) {
                order.add(c.edge());
            }
        }
        order.addAll(late);
        return order;
    }

    /**
     * The plain path search for one edge. Each end offers a port for each side its candidates and
     * the edge's side mask allow (a fixed point on the end node is the port when there are no
     * candidates). Between the ports and through the fixed points of a fixed edge the path takes
     * the cheapest of a few L and Z shapes, and of Z and U shapes that pass just beside a node in
     * their way: cost is length, plus a penalty for each stretch through a node, for leaving or
     * entering a port against its side and for turning back, plus the penalty of each locked route
     * segment of another edge that a stretch runs along, less the length run along an unlocked
     * route segment that is offered for reuse, plus that segment's penalty. An edge that keeps its
     * fixed points takes no detour and pays nothing for locked segments.
     */
    private static class Search {

        private static final double CROSSING = 1000;

        private static final double TURN = 50;

        private static final List ANY = Collections.singletonList(
                new PortCandidate(0, 0, PortConstraint.ANY_SIDE, 0, false));

        private final RoutingContext context;

        private final Edge edge;

        private final List candidates;

        private final List boxes = new ArrayList();

        private final double stub;

        // whether the edge keeps its fixed points
        private boolean keeps;

        Search(RoutingContext context, Edge edge, List candidates) {
            this.context = context;
            this.edge = edge;
            this.candidates = candidates;
            for (Iterator it = Arrays.asList(context.getGraph().getNodeArray()).iterator(); it.hasNext();) {
                Rectangle box = context.getGraph().getRectangle((Node) it.next());
                if (box.width > 0 && box.height > 0) {
                    boxes.add(box);
                }
            }
            stub = context.getEdgeLayout().getEdgeInfo(edge).getSpacing().getMinimumLength();
        }

        List findPath() {
            EdgeLayoutData data = context.getEdgeLayout();
            List ways = new ArrayList();
            keeps = data.isFixed(edge) && data.getEdgeInfo(edge).getFixedPoints() != null;
            if (keeps) {
                ways.addAll(data.getEdgeInfo(edge).getFixedPoints());
            }
            List sources = ports(true, ways.isEmpty() ? null : (Point) ways.get(0));
            List targets = ports(false, ways.isEmpty() ? null : (Point) ways.get(ways.size() - 1));
            // fixed points on the end nodes, or on the node a member edge left for its anchor node,
            // give way to the ports
            Rectangle sourceBox = context.getGraph().getRectangle(edge.source());
            while (!ways.isEmpty() && leftBox(edge.source()).contains((Point) ways.get(0))) {
                ways.remove(0);
            }
            while (!ways.isEmpty() && leftBox(edge.target()).contains((Point) ways.get(ways.size() - 1))) {
                ways.remove(ways.size() - 1);
            }

            List best = null;
            double min = Double.MAX_VALUE;
            for (Iterator i = sources.iterator(); i.hasNext();) {
                Port s = (Port) i.next();
                for (Iterator j = targets.iterator(); j.hasNext();) {
                    Port t = (Port) j.next();
                    Point start = s.point;
                    Point end = t.point;
                    // a self-loop leaves and enters at different points: from one point of a side
                    // it leaves a quarter of the side before it and enters as far after it
                    if (edge.isSelfLoop() && ways.isEmpty() && start.equals(end)) {
                        boolean across = s.side == PortConstraint.NORTH || s.side == PortConstraint.SOUTH;
                        double dx = across ? sourceBox.width / 4 : 0;
                        double dy = across ? 0 : sourceBox.height / 4;
                        start = new Point(start.x - dx, start.y - dy);
                        end = new Point(end.x + dx, end.y + dy);
                    }
                    List path = new ArrayList();
                    path.add(start);
                    int side = s.side;
                    for (int k = 0; k < ways.size(); k++) {
                        Point next = k + 1 < ways.size() ? (Point) ways.get(k + 1) : end;
                        path.addAll(link(path, side, (Point) ways.get(k), 0, next));
                        side = 0;
                    }
                    path.addAll(link(path, side, end, t.side, null));
                    double cost = s.cost + t.cost + cost(path) + turns(path, s.side, t.side);
                    if (cost < min) {
                        min = cost;
                        best = path;
                    }
                }
            }
            return simplify(best);
        }

        // the box of the node that a member edge left for the anchor node it ends at, else the end's
        private Rectangle leftBox(Node end) {
            for (Iterator it = context.getEdgeLayout().getSegments().iterator(); it.hasNext();) {
                EdgeSegment segment = (EdgeSegment) it.next();
                if (segment.getAnchorNode() == end && segment.getMainEdge() != edge) {
                    return context.getGraph().getRectangle(segment.getNode());
                }
            }
            return context.getGraph().getRectangle(end);
        }

        private List ports(boolean source, Point way) {
            Rectangle box = context.getGraph().getRectangle(source ? edge.source() : edge.target());
            Track track = context.getTrack(edge);
            List list = source ? track.getSourceCandidates() : track.getTargetCandidates();
            if (list == null || list.isEmpty()) {
                list = context.getRouteInfo(edge).getAllCandidates(source);
            }
            List ports = new ArrayList();
            if (list.isEmpty()) {
                if (way != null && box.contains(way)) {
                    ports.add(new Port(way, RouteInfo.sideOf(box, way), 0));
                    return ports;
                }
                list = ANY;
            }
            int mask = context.getEdgeLayout().getEdgeInfo(edge).getSideMask();
            for (Iterator it = list.iterator(); it.hasNext();) {
                PortCandidate candidate = (PortCandidate) it.next();
                for (int side = PortConstraint.NORTH; side <= PortConstraint.WEST; side <<= 1) {
                    if ((candidate.getDirection() & mask & side) != 0) {
                        ports.add(new Port(RouteInfo.portPoint(box, candidate, side), side, candidate.getCost()));
                    }
                }
            }
            return ports;
        }

        // the points after the path's last point a on the cheapest way to b, leaving a through side
        // da and entering b through side db (0 for none), then heading for next (null for none)
        private List link(List path, int da, Point b, int db, Point next) {
            Point a = (Point) path.get(path.size() - 1);
            List ends = new ArrayList();
            ends.add(new Point[] {a, b});
            if (da != 0 || db != 0) {
                ends.add(new Point[] {move(a, da), move(b, db)});
            }
            List best = null;
            double min = Double.MAX_VALUE;
            for (Iterator it = ends.iterator(); it.hasNext();) {
                Point[] pq = (Point[]) it.next();
                Point p = pq[0];
                Point q = pq[1];
                double mx = (p.x + q.x) / 2;
                double my = (p.y + q.y) / 2;
                List ways = new ArrayList(Arrays.asList(
                    Arrays.asList(a, p, new Point(q.x, p.y), q, b),
                    Arrays.asList(a, p, new Point(p.x, q.y), q, b),
                    Arrays.asList(a, p, new Point(mx, p.y), new Point(mx, q.y), q, b),
                    Arrays.asList(a, p, new Point(p.x, my), new Point(q.x, my), q, b)));
                // around each node in the box spanned by p and q, on either side
                Rectangle span = new Rectangle(Math.min(p.x, q.x) - 1, Math.min(p.y, q.y) - 1,
                        Math.abs(q.x - p.x) + 2, Math.abs(q.y - p.y) + 2);
                for (Iterator k = boxes.iterator(); k.hasNext() && !keeps;) {
                    Rectangle r = (Rectangle) k.next();
                    if (Rectangle.intersects(r, span)) {
                        double[] xs = {r.x - stub, r.x + r.width + stub};
                        double[] ys = {r.y - stub, r.y + r.height + stub};
                        for (int i = 0; i < 2; i++) {
                            ways.add(Arrays.asList(a, p, new Point(xs[i], p.y), new Point(xs[i], q.y), q, b));
                            ways.add(Arrays.asList(a, p, new Point(p.x, ys[i]), new Point(q.x, ys[i]), q, b));
                        }
                    }
                }
                for (Iterator k = ways.iterator(); k.hasNext();) {
                    List way = (List) k.next();
                    double cost = cost(way) + turns(way, da, db) + backs(path, way, next);
                    if (cost < min) {
                        min = cost;
                        best = way;
                    }
                }
            }
            return best.subList(1, best.size());
        }

        private Point move(Point p, int side) {
            double dx = side == PortConstraint.EAST ? stub : side == PortConstraint.WEST ? -stub : 0;
            double dy = side == PortConstraint.SOUTH ? stub : side == PortConstraint.NORTH ? -stub : 0;
            return new Point(p.x + dx, p.y + dy);
        }

        private double cost(List path) {
            double cost = 0;
            for (int i = 0; i + 1 < path.size(); i++) {
                Point p = (Point) path.get(i);
                Point q = (Point) path.get(i + 1);
                cost += Math.abs(q.x - p.x) + Math.abs(q.y - p.y);
                for (Iterator it = boxes.iterator(); it.hasNext();) {
                    if (crosses((Rectangle) it.next(), p, q)) {
                        cost += CROSSING;
                    }
                }
                for (Iterator it = candidates.iterator(); it.hasNext();) {
                    RouteSegment r = (RouteSegment) it.next();
                    double overlap = overlap(r, p, q);
                    if (!r.isLocked() && overlap > 0) {
                        cost += r.getPenalty() - overlap;
                    }
                }
                for (EdgeCursor c = context.getRoutedEdges().cursor(); c.ok() && !keeps; c.next()) {
                    for (Iterator it = context.getRoute(c.edge()).getSegments().iterator(); it.hasNext();) {
                        RouteSegment r = (RouteSegment) it.next();
                        if (r.isLocked() && overlap(r, p, q) > 0) {
                            cost += r.getPenalty();
                        }
                    }
                }
            }
            return cost;
        }

        // whether the stretch runs through the inside of the box
        private static boolean crosses(Rectangle box, Point p, Point q) {
            if (p.y == q.y && p.x != q.x) {
                return p.y > box.y && p.y < box.y + box.height
                        && Math.min(Math.max(p.x, q.x), box.x + box.width) > Math.max(Math.min(p.x, q.x), box.x);
            }
            if (p.x == q.x && p.y != q.y) {
                return p.x > box.x && p.x < box.x + box.width
                        && Math.min(Math.max(p.y, q.y), box.y + box.height) > Math.max(Math.min(p.y, q.y), box.y);
            }
            return false;
        }

        // the length the stretch runs along the route segment, on its lane
        private static double overlap(RouteSegment r, Point p, Point q) {
            double lane = r.getLane().doubleValue();
            double from = Math.min(r.getRange().from, r.getRange().to);
            double to = Math.max(r.getRange().from, r.getRange().to);
            if (p.y == q.y && p.x != q.x && r.isHorizontal() && lane == p.y) {
                return Math.min(to, Math.max(p.x, q.x)) - Math.max(from, Math.min(p.x, q.x));
            }
            if (p.x == q.x && p.y != q.y && !r.isHorizontal() && lane == p.x) {
                return Math.min(to, Math.max(p.y, q.y)) - Math.max(from, Math.min(p.y, q.y));
            }
            return 0;
        }

        // the penalty for leaving the first point other than through side da and for entering the
        // last one other than through side db
        private static double turns(List path, int da, int db) {
            double cost = 0;
            for (int i = 0; i + 1 < path.size(); i++) {
                if (!path.get(i).equals(path.get(i + 1))) {
                    if (da != 0 && sideTowards((Point) path.get(i), (Point) path.get(i + 1)) != da) {
                        cost += TURN;
                    }
                    break;
                }
            }
            for (int i = path.size() - 1; i > 0; i--) {
                if (!path.get(i).equals(path.get(i - 1))) {
                    if (db != 0 && sideTowards((Point) path.get(i), (Point) path.get(i - 1)) != db) {
                        cost += TURN;
                    }
                    break;
                }
            }
            return cost;
        }

        // the penalty for each point where the path, going on along the way to next, turns back
        private static double backs(List path, List way, Point next) {
            List all = new ArrayList(path);
            all.addAll(way);
            if (next != null) {
                all.add(next);
            }
            all = simplify(all);
            double cost = 0;
            for (int i = 2; i < all.size(); i++) {
                Point a = (Point) all.get(i - 2);
                Point b = (Point) all.get(i - 1);
                Point c = (Point) all.get(i);
                // simplify leaves three points in a line only where the path turns back
                if ((a.x == b.x && b.x == c.x) || (a.y == b.y && b.y == c.y)) {
                    cost += TURN;
                }
            }
            return cost;
        }

        // the side code of the direction from p to q, the larger offset deciding
        private static int sideTowards(Point p, Point q) {
            if (Math.abs(q.x - p.x) >= Math.abs(q.y - p.y)) {
                return q.x > p.x ? PortConstraint.EAST : PortConstraint.WEST;
            }
            return q.y > p.y ? PortConstraint.SOUTH : PortConstraint.NORTH;
        }

        // without repeated points and without points in the middle of a straight stretch
        private static List simplify(List path) {
            List result = new ArrayList();
            for (Iterator it = path.iterator(); it.hasNext();) {
                Point p = (Point) it.next();
                int n = result.size();
                if (n > 0 && p.equals(result.get(n - 1))) {
                    continue;
                }
                if (n > 1) {
                    Point a = (Point) result.get(n - 2);
                    Point b = (Point) result.get(n - 1);
                    if ((a.x == b.x && b.x == p.x && (b.y - a.y) * (p.y - b.y) > 0)
                            || (a.y == b.y && b.y == p.y && (b.x - a.x) * (p.x - b.x) > 0)) {
                        result.remove(n - 1);
                    }
                }
                result.add(p);
            }
            return result;
        }
    }

    private static class Port {

        final Point point;

        final int side;

        final double cost;

        Port(Point point, int side, double cost) {
            this.point = point;
            this.side = side;
            this.cost = cost;
        }
    }
}
