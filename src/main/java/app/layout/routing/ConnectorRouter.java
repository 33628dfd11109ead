/*
 * Picks the anchor point for one routed node. For each of the node's edges it runs the router's
 * path search for candidate anchors. It then builds a rectangular routing area around the node and
 * collects obstacles that meet it: node boxes, envelopes, uncovered edge segments and labels.
 * Candidates, obstacles and the area's cost-weighted cells go through one area sweep, and the
 * best-scoring cell is turned into a point, snapped to the router's grid if there is one. Nodes
 * passed to placeItem are marked in a node map, and from then on grouping queries treat them as
 * having no parent and no children.
 */
package app.layout.routing;

import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.CellList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.geom.AreaSweep;
import app.geom.BorderInsets;
import app.geom.LineSegment;
import app.geom.Point;
import app.geom.Rectangle;
import app.geom.SegmentCursor;
import app.geom.Vector2D;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutGraph;
import app.layout.LayoutUtil;
import app.layout.NodeLayout;
import app.layout.PortCandidate;
import app.layout.PortConstraint;
import app.layout.grouping.Grouping;
import app.layout.grouping.GroupingKeys;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Chooses anchor points for routed nodes: collects candidate anchors and
 * obstacles, computes the routing area and scores the candidates.
 */
class ConnectorRouter {

    /**
     * Supplies the parent, children and group-node answers, but only for nodes not yet marked in
     * flags.
     */
    private Grouping policy;

    /**
     * True for each node handed to placeItem. It is read by parentOf, isMovableNode, getChildren
     * and isMovable.
     */
    private NodeMap flags;

    /**
     * Source of the search space, the placement factory, the optional grid and the label-awareness
     * switches.
     */
    private PathRouter router;

    /**
     * The flag map comes from this context, so detach has to be given the same graph to release
     * it.
     */
    ConnectorRouter(LayoutGraph context, Grouping policy, PathRouter router) {
        this.router = router;
        this.policy = policy;

        flags = context.createNodeMap();
    }

    /**
     * Releases the map made in the constructor. After this, any method that reads flags works on a
     * released map.
     */
    void detach(LayoutGraph context) {
        context.disposeNodeMap(flags);
    }

    /**
     * The area is computed before the obstacles because collectObstacles keeps only nodes whose
     * envelope meets that area. Candidate lists stay in the same order as the route's edges.
     */
    Point computeAnchor(NodeRoute route, LayoutGraph context, RoutingData g, double surroundingsMargin) {
        // One list per edge, so the length equals the route's edge count and every slot is filled
        // by the loop.
        List[] candidates = new List[route.getEdges().size()];
        int i = 0;

        // 1. Find candidate anchors for each edge
        for (EdgeCursor it = route.getEdges().edges(); it.ok(); it.next()) {
            Edge edge = it.edge();

            candidates[i++] = collectAnchors(edge);
        }

        // 2. Compute the area the anchor may be placed in
        RoutingArea area = computeArea(route, context, g,
                surroundingsMargin);

        // 2.1 Collect the obstacles in and around that area
        List obstacles = collectObstacles(route, context, g, surroundingsMargin, area);

        // The node is passed so that its center can serve as the border reference when the anchor
        // is resolved.
        return pickBestAnchor(route.getNode(), candidates, context, obstacles, area);
    }

    /**
     * Reports the node's whole rectangle as a placement with offset 0. The node is marked even
     * when there is no listener.
     */
    void placeItem(Node node, LayoutGraph context, PlacementListener listener) {
        // Create a placement for the node's rectangle and report it to the listener
        Rectangle t = context.getRectangle(node);
        Placement placement = router.getPlacementFactory().createPlacement(t, node);
        if (listener != null) {
            listener.placed(placement, 0.0);
        }
        // After this the node counts as placed: it has no parent, is never a movable group and
        // reports an empty child list.
        flags.setBool(node, true);
    }

    /**
     * Searches a path request that holds only this edge and returns the candidates from the
     * result. With more than 100 cells in the partition the search runs heuristically.
     */
    private List collectAnchors(Edge path) {
        SearchSpace graph = router.getSearchSpace();
        PathRequest collect = new PathRequest(graph, graph.partition);
        collect.addEdge(path);
        PathSearch search = graph.getSearch();
        boolean heavy = search.isHeuristic();
        // Large partitions are searched heuristically
        search.setHeuristic(
                graph.partition.getCells().getCount() > 100L);
        SearchResult coords = search.search(collect);
        // Restores the shared search's previous heuristic flag, so that other users of the search
        // are not affected by this call.
        search.setHeuristic(heavy);

        return valuesOf(coords);
    }

    /**
     * Unwraps each result entry into its candidate, keeping the result's order.
     */
    private static List valuesOf(SearchResult column) {
        ArrayList results = new ArrayList();
        // A missing result yields an empty list, so that edge contributes no candidates.
        if (column == null) {
            return results;
        }

        Iterator it = column.getEntries().iterator();
        while (it.hasNext()) {
            ResultEntry r = (ResultEntry) it.next();
            results.add(r.getCandidate());
        }

        return results;
    }

    /**
     * The obstacles, the in-area candidates and one item per area cell go into a single list, and
     * the sweep runs over it. The cell with the highest score then decides the bounds that
     * resolveAnchor clamps to.
     */
    private Point pickBestAnchor(Node node, List[] candidates, LayoutGraph context, List obstacles, RoutingArea area) {
        CellList pick = new CellList();
        pick.addAll(obstacles);

        // Add every candidate that lies in the area, each only once
        HashSet seen = new HashSet();
        for (int i = 0; i < candidates.length; i++) {
            List series = candidates[i];
            for (Iterator it = series.iterator(); it.hasNext();) {
                AnchorCandidate p = (AnchorCandidate) it.next();

                boolean inside = Rectangle.intersects(p.getBounds(), area);
                if (!inside) {
                    continue;
                }

                // Candidates found for several edges are added once, as decided by their equals
                // and hashCode.
                if (!seen.contains(p)) {
                    seen.add(p);

                    pick.add(new AreaItem(
                            p));
                }
            }
        }

        // Only these cells can be chosen. The candidates and obstacles influence the result solely
        // through the sweep.
        List cells = area.getCells();

        AreaItem[] items = new AreaItem[cells.size()];
        int j = 0;
        for (Iterator it = cells.iterator(); it.hasNext();) {
            Rectangle cell = (Rectangle) it.next();
            double d = area.getCost(cell);

            items[j] = new AreaItem(
                    cell, d);
            pick.add(items[j]);

            j++;
        }

        // The sweep has to run before scoring, which reads each cell's overlap counts.
        AreaSweep.sweep(pick, new OverlapCounter(null));

        // Pick the cell with the highest score
        AreaItem best = null;
        // Every finite score beats this start value, so best is null only when the area has no
        // cells.
        double bestScore = -Double.MAX_VALUE;
        for (int i = 0; i < items.length; i++) {
            AreaItem e = items[i];
            double score = ConnectorRouter.scoreCandidate(e);

            // The comparison is strict, so on a tie the earliest cell in the area's list wins.
            if (score > bestScore) {
                bestScore = score;
                best = e;
            }
        }

        Point docked = context.getCenter(node);
        // With no cells, the whole area is used as the bounds.
        if (best == null) {
            return resolveAnchor(area, area.getGoal(),
                    docked);
        }
        return resolveAnchor(best.getBounds(), area
                .getGoal(), docked);
    }

    /**
     * Score bands: a cell with any hard overlap gets minus its count. A cell with only soft
     * overlaps gets 0 to 9. A free cell gets at least 11, so any free cell beats any overlapped
     * one.
     */
    private static double scoreCandidate(AreaItem cand) {
        // Hard overlaps give a negative score
        if (AreaItem.hardOverlapsOf(cand) > 0) {
            return -AreaItem.hardOverlapsOf(cand);
        }
        // Soft overlaps give a low score
        if (AreaItem.softOverlapsOf(cand) > 0) {
            // Example: 3 soft overlaps give 7, and 12 give 0 because of the max.
            return Math.max(0, 10 - AreaItem.softOverlapsOf(cand));
        }

        // Example: distance 200 with bonus 2 gives 1000 - 200 + 80 = 880. Distance 0 with bonus 3
        // gives 1120, which stays because the cap applies only without a bonus.
        double wRaw = 1000.0 - AreaItem.distanceOf(cand) + AreaItem.bonusOf(cand) * 40;
        // The floor of 11 keeps a distant free cell above the soft-overlap band.
        double s0 = Math.max(11, wRaw);
        // Without bonus the score is capped at 1000
        if (AreaItem.bonusOf(cand) == 0) {
            s0 = Math.min(1000, s0);
        }

        return s0;
    }

    private Point resolveAnchor(Rectangle bounds, Point grid, Point border) {
        // On each axis the border (node center) coordinate is kept if it lies within
        // the bounds, otherwise grid is clamped to the nearer side. Example: bounds x 0..100 with
        // border x 150 and grid x 120 gives x 100.
        double y = grid.getY();
        if ((bounds.getY() <= border.getY()) && (bounds.getY() + bounds.getHeight() >= border.getY())) {
            y = border.getY();
        } else if (grid.getY() < bounds.getY()) {
            y = bounds.getY();
        } else if (grid.getY() > bounds.getY() + bounds.getHeight()) {
            y = bounds.getY() + bounds.getHeight();
        }

        double x = grid.getX();
        if ((bounds.getX() <= border.getX())
                && (bounds.getX() + bounds.getWidth() >= border.getX())) {
            x = border.getX();
        } else if (grid.getX() < bounds.getX()) {
            x = bounds.getX();
        } else if (grid.getX() > bounds.getX() + bounds.getWidth()) {
            x = bounds.getX() + bounds.getWidth();
        }

        Point coords = new Point(x, y);
        // The snap is limited to the same bounds. If no grid line fits inside them, the unsnapped
        // point is kept.
        if (router.getGrid() != null) {
            Point snapped = snapToGrid(coords, bounds);
            if (snapped != null) {
                coords = snapped;
            }
        }

        return coords;
    }

    /**
     * Averages anchor points into the point the routing area is steered from. Opposite ends use
     * their fixed points when present. The node's own anchor ignores fixed points and comes from
     * port hints or the node center, or from the nearest border point in the fuzzy case.
     */
    private Point computeCenter(NodeRoute route, LayoutGraph context, RoutingData g, boolean fuzzyEnds) {
        Node node = route.getNode();
        EdgeList children = route.getEdges();

        double s = 0;
        double ws = 0;
        int n = 0;

        // Without fuzzy ends the node's own anchor is part of the average
        if (!fuzzyEnds) {
            // The node's anchor is taken through the first edge only, with fixed points skipped.
            Point a = anchorFor(node, children.firstEdge(),
                    context, g, true);
            s += a.getX();
            ws += a.getY();
            n++;
        }

        // Average the anchors at the opposite ends of all edges
        for (EdgeCursor it = children.edges(); it.ok(); it.next()) {
            Edge child = it.edge();
            Point a = anchorFor(child
                    .opposite(node), child, context, g, false);
            s += a.getX();
            ws += a.getY();
            n++;
        }
        Point center = new Point(
                s / n, ws / n);

        if (!fuzzyEnds) {
            return center;
        }

        // Add the node's own anchor, from the port hints or the node's border
        Point shifted = anchorFromHint(node, children.firstEdge(),
                context, g, center);
        if (shifted == null) {
            Rectangle target = context.getRectangle(node);
            // When the average falls inside the node, it is moved to the nearest side. Otherwise
            // resolveAnchor clamps it onto the rectangle.
            if (target.contains(center)) {
                // Closest point on the node's border
                Point vertical = center.getY() - target.getY() < target.getHeight() * 0.5
                        ? new Point(center.getX(), target.getY())
                        : new Point(center.getX(), target.getY() + target.getHeight());
                Point horizontal = center.getX() - target.getX() < target.getWidth() * 0.5
                        ? new Point(target.getX(), center.getY())
                        : new Point(target.getX() + target.getWidth(), center.getY());

                // Example: node x 0..100, y 0..40 and center (30, 10). The vertical candidate (30,
                // 0) is 10 away and the horizontal one (0, 10) is 30 away, so (30, 0) is used.
                if (Point.distance(center, vertical) < Point.distance(center, horizontal)) {
                    shifted = vertical;
                } else {
                    shifted = horizontal;
                }
            } else {
                shifted = resolveAnchor(target, center,
                        context.getCenter(node));
            }
        }
        s += shifted.getX();
        ws += shifted.getY();
        n++;

        return new Point(s / n, ws / n);
    }

    /**
     * The result depends on edge order. The first edge whose end at this node has a known side
     * wins, even if later edges disagree.
     */
    private static int findSide(NodeRoute route, RoutingData g) {
        // The first edge with a known side decides; ANY_SIDE means no side
        for (EdgeCursor it = route.getEdges().edges(); it.ok(); it.next()) {
            Edge child = it.edge();
            boolean first = (child.source() == route.getNode());

            int facade = sideOf(child, first, g);
            if (facade != PortConstraint.ANY_SIDE) {
                return facade;
            }
        }

        return PortConstraint.ANY_SIDE;
    }

    /**
     * A port constraint, even a weak one, takes priority over candidates. An empty or absent
     * candidate collection gives ANY_SIDE.
     */
    private static int sideOf(Edge edge, boolean source, RoutingData g) {
        PortConstraint hint = g.getPortConstraint(edge, source);
        if (hint != null) {
            return hint.getSide();
        }

        Collection anchors = g.getPortCandidates(edge, source);
        if (anchors == null) {
            return PortConstraint.ANY_SIDE;
        }

        // No constraint, the side is known only if all candidates agree
        int side = PortConstraint.ANY_SIDE;
        // Example: directions NORTH, NORTH give NORTH. NORTH, EAST returns ANY_SIDE as soon as
        // EAST is met.
        for (Iterator it = anchors.iterator(); it.hasNext();) {
            PortCandidate a = (PortCandidate) it.next();
            int candSide = a.getDirection();
            if ((side == PortConstraint.ANY_SIDE)
                    || (side == candSide)) {
                side = candSide;
            } else if (side != candSide) {
                return PortConstraint.ANY_SIDE;
            }
        }

        return side;
    }

    /**
     * Shrinks the node's rectangle by the group insets found for it. With no inset provider or no
     * entry, the plain rectangle is returned.
     */
    private static Rectangle insetBounds(LayoutGraph context, Node c) {
        Rectangle bounds = context.getRectangle(c);

        DataMap insets = context
                .getDataProvider(GroupingKeys.GROUP_NODE_INSETS_KEY);
        BorderInsets inset = null;
        if (insets != null) {
            inset = (BorderInsets) insets.get(c);
        }
        if (inset == null) {
            return bounds;
        }
        // Example: bounds (0, 0, 100, 80) with insets left 10, top 20, right 5, bottom 5 give (10,
        // 20, 85, 55).
        Rectangle inner = new Rectangle(bounds.getX() + inset.left, bounds.getY() + inset.top,
                bounds.getWidth() - inset.left - inset.right, bounds.getHeight() - inset.top - inset.bottom);

        return inner;
    }

    /**
     * The area is the node's envelope grown by the clearance plus 30 on each side. Unless the
     * route is fixed, it is stretched to include the anchors' center, cut to a common port side
     * and clamped to the parent's inset bounds. The goal lies beyond the node center, away from
     * the anchors.
     */
    private RoutingArea computeArea(NodeRoute route, LayoutGraph context, RoutingData g, double surroundingsMargin) {
        Node node = route.getNode();
        Rectangle current = context.getRectangle(node);

        // A movable group node uses its own inset bounds
        if (isMovable(route, g, context)) {
            // Movable group nodes get their inset bounds as the area. The fuzzy center only serves
            // as the goal.
            Point center = computeCenter(route, context, g, true);

            RoutingArea r = new RoutingArea(this, insetBounds(context, node), center, current);
            return r;
        }

        Point center = computeCenter(route, context, g, false);
        Rectangle envelope = LayoutUtil.getBoundingBox(context, node);

        // The larger of the caller's margin and the node's measured clearance, so nearby fixed
        // points can only shrink it down to surroundingsMargin.
        double margin = Math.max(surroundingsMargin, measureClearance(route, context, g));
        // Example: envelope x 100..200 with margin 20 gives x0 = 50 and x2 = 250.
        double x0 = envelope.getX() - margin - 30;
        double x2 = envelope.getX() + envelope.getWidth() + margin + 30;
        double y0 = envelope.getY() - margin - 30;
        double y1 = envelope.getY() + envelope.getHeight() + margin + 30;

        // Unless fixed, the area also covers the center of the anchors
        if (!route.isFixed()) {
            x0 = Math.min(x0, center.getX());
            x2 = Math.max(x2, center.getX());
            y0 = Math.min(y0, center.getY());
            y1 = Math.max(y1, center.getY());
        }

        // A common port side limits the area to that side of the node
        int facade = findSide(route, g);
        // NORTH cuts the area at the envelope's top edge, SOUTH at its bottom edge, WEST at its left
        // edge and EAST at its right edge. Each cut keeps only the part beyond that edge.
        if (facade == PortConstraint.NORTH) {
            y1 = envelope.getY();
        }
        if (facade == PortConstraint.SOUTH) {
            y0 = envelope.getY() + envelope.getHeight();
        }
        if (facade == PortConstraint.WEST) {
            x2 = envelope.getX();
        }
        if (facade == PortConstraint.EAST) {
            x0 = envelope.getX() + envelope.getWidth();
        }

        // Keep the area inside the parent's inset bounds
        Node parent = parentOf(node);
        if (parent != null) {
            Rectangle noAccess = insetBounds(context, parent);
            // The clamp applies only while the node still overlaps its parent's inner box.
            if (Rectangle.intersects(noAccess, current)) {
                x0 = Math.max(x0, noAccess.getX());
                y0 = Math.max(y0, noAccess.getY());

                x2 = Math.min(x2, noAccess.getX() + noAccess.getWidth());
                y1 = Math.min(y1, noAccess.getY() + noAccess.getHeight());
            }
        }

        // Goal point on the line through the anchors' center and the node center
        Point anchor = context.getCenter(node);
        // This is the distance from the center to the top-left corner, which is half the diagonal.
        double halfDiagonal = Point.distance(anchor, current.getLocation());

        // The vector points from the anchors' center to the node center. Scaled to half diagonal
        // plus margin, it places the goal just outside the node on the side facing away from the
        // anchors.
        Vector2D repellent = new Vector2D(center, anchor);
        repellent.normalize();
        repellent.scale(halfDiagonal + margin);

        Point shifted = Vector2D.add(anchor, repellent);

        // Width and height come from the final corners, after the stretching, side cut and parent
        // clamp.
        return new RoutingArea(this, x0, y0, x2 - x0, y1 - y0, shifted, current);
    }

    /**
     * Placed nodes are treated as roots, which also stops the walk in ancestorsOf.
     */
    private Node parentOf(Node node) {
        if (flags.getBool(node)) {
            return null;
        }

        return policy.getParent(node);
    }

    /**
     * True only for unplaced nodes that the grouping reports as group nodes.
     */
    private boolean isMovableNode(Node c) {
        if (flags.getBool(c)) {
            return false;
        }

        return policy.isGroupNode(c);
    }

    /**
     * Placed nodes report a fresh empty list rather than their grouping children.
     */
    private NodeList getChildren(Node node) {
        if (flags.getBool(node)) {
            return new NodeList();
        }

        return policy.getChildren(node);
    }

    /**
     * Moves each coordinate to the nearer of the two surrounding grid lines, falling back to the
     * other line if the nearer one leaves the bounds. Returns null when there is no grid or
     * neither line fits. Null bounds accept any line.
     */
    private Point snapToGrid(Point coords, Rectangle sQuad) {
        Grid graph = router.getGrid();
        if (graph == null) {
            return null;
        }

        double d = graph.getSpacing();
        // Both x0 and y0 are taken from the x coordinate: x0 is the grid line at or above it, y0
        // the one at or below it.
        double x0 = Math.ceil(coords.getX() / d) * d;
        double y0 = Math.floor(coords.getX() / d) * d;

        // Nearest grid line that stays inside the bounds
        double f0;
        // Example: spacing 10, x 23 and bounds x 25..60. The ceiling 30 is 7 away and the floor 20
        // only 3 away, so the first test fails. 20 is outside the bounds, so the third branch
        // picks 30. On a tie, or exactly on a line, the floor wins.
        if ((Math.abs(x0 - coords.getX()) < Math.abs(y0 - coords.getX()))
                && ((sQuad == null) || ((x0 >= sQuad.getX())
                && (x0 <= sQuad.getX() + sQuad.getWidth())))) {
            f0 = x0;
        } else if ((sQuad == null) || ((y0 >= sQuad.getX())
                && (y0 <= sQuad.getX() + sQuad.getWidth()))) {
            f0 = y0;
        } else if ((x0 >= sQuad.getX()) && (x0 <= sQuad.getX() + sQuad.getWidth())) {
            f0 = x0;
        } else {
            return null;
        }

        // The y coordinate follows the same rule, using r0 as the line above and q0 as the line
        // below.
        double r0 = Math.ceil(coords.getY() / d) * d;
        double q0 = Math.floor(coords.getY() / d) * d;

        double o0;
        if ((Math.abs(r0 - coords.getY()) < Math.abs(q0 - coords.getY()))
                && ((sQuad == null) || ((r0 >= sQuad.getY())
                && (r0 <= sQuad.getY() + sQuad.getHeight())))) {
            o0 = r0;
        } else if ((sQuad == null) || ((q0 >= sQuad.getY())
                && (q0 <= sQuad.getY() + sQuad.getHeight()))) {
            o0 = q0;
        } else if ((r0 >= sQuad.getY())
                && (r0 <= sQuad.getY() + sQuad.getHeight())) {
            o0 = r0;
        } else {
            return null;
        }

        return new Point(f0, o0);
    }

    /**
     * Resolves one end of an edge at the given node, trying fixed points, then port hints, then
     * the node center. With fuzzyEnds set, fixed points are ignored.
     */
    private static Point anchorFor(Node node, Edge c,
                                     LayoutGraph context, RoutingData g, boolean fuzzyEnds) {
        Point source = context.getCenter(node);

        // Either we have fixed points to use
        if (!fuzzyEnds) {
            List fixed = g.getEdgeInfo(c).getFixedPoints();
            if ((fixed != null) && !fixed.isEmpty()) {
                // The fixed point used is the one at the far end of the path from the node. For an
                // opposite node, that is the end next to the route's node.
                if (c.source() == node) {
                    return (Point) fixed
                            .get(fixed.size() - 1);
                }
                return (Point) fixed.get(0);
            }
        }

        // Or a hint to compute it on the fly
        Point hint = anchorFromHint(node, c, context, g, source);
        // Getting a hint can write the edge's source or target point when a strong candidate is
        // chosen.
        if (hint != null) {
            return hint;
        }

        // Or the node's center
        return source;
    }

    /**
     * Returns a point on the node's constrained side, or null when there is no constraint and no
     * usable candidate. The source point provides the coordinate that is kept along the chosen
     * side.
     */
    private static Point anchorFromHint(Node node, Edge c,
                                         LayoutGraph context, RoutingData g, Point source) {
        boolean first = (c.source() == node);

        PortConstraint side = g.getPortConstraint(c, first);

        if ((side == null) || side.isAtAnySide()) {
            Collection valid = g.getPortCandidates(c, first);
            if ((valid == null) || (valid.size() == 0)) {
                return null;
            }

            // Use the candidate with the lowest cost
            PortCandidate maxA = null;
            for (Iterator it = valid.iterator(); it.hasNext();) {
                PortCandidate a = (PortCandidate) it.next();
                // The comparison is strict, so among candidates of equal cost the first one is
                // kept.
                maxA = ((maxA == null) || (maxA
                        .getCost() > a
                        .getCost())) ? a : maxA;
            }
            side = maxA.toPortConstraint();

            if (side.isAtAnySide()) {
                return null;
            }
            // A strong candidate fixes the edge's end point
            if (side.isStrong()) {
                // The candidate's offsets are stored as the edge end point before being read back
                // below.
                if (first) {
                    context.setSourcePoint(c, new Point(maxA.getXOffset(),
                            maxA.getYOffset()));
                } else {
                    context.setTargetPoint(c, new Point(maxA.getXOffset(),
                            maxA.getYOffset()));
                }
            }
        }

        // A strong constraint uses the edge's end point
        if (side.isStrong()) {
            // A strong side returns the stored end point as is, without projecting it onto the
            // rectangle.
            return first ? context.getSourcePoint(c)
                    : context.getTargetPoint(c);
        }

        // Otherwise project onto the constrained side of the node
        Rectangle target = context.getRectangle(node);
        // Any side that is not north, south or west falls through to the east side.
        if (side.isAtNorth()) {
            return new Point(source.getX(), target.getY());
        } else if (side.isAtSouth()) {
            return new Point(source.getX(),
                    target.getY() + target.getHeight());
        } else if (side.isAtWest()) {
            return new Point(target.getX(), source.getY());
        } else {
            return new Point(target.getX() + target.getWidth(),
                    source.getY());
        }

    }

    /**
     * Returns how much room the node has. Group nodes get 5 if fixed, otherwise 30. Other nodes
     * start at 5 or 50 and shrink to the nearest fixed end point or opposite node box, measured
     * from the node's rectangle.
     */
    private double measureClearance(NodeRoute route, LayoutGraph context, RoutingData g) {
        Node target = route.getNode();
        if (isMovableNode(target)) {
            return route.isFixed() ? 5.0 : 30.0;
        }

        // Only the minimum is returned, so the start value is the upper limit of the result.
        double min = route.isFixed() ? 5.0 : 50.0;

        // Scan all connected elements for the closest fixed point or opposite node
        Rectangle boundsA = context.getRectangle(target);
        for (EdgeCursor it = route.getEdges().edges(); it.ok(); it.next()) {
            Edge child = it.edge();

            List list = g.getEdgeInfo(child).getFixedPoints();
            Point anchor;
            // Here the fixed point nearest this node is used: the first one when the node is the
            // source, the last one otherwise.
            if ((list != null) && !list.isEmpty()) {
                if (child
                        .source() == target) {
                    anchor = (Point) list
                            .get(0);
                } else {
                    anchor = (Point) list
                            .get(list.size() - 1);
                }
                min = Math.min(min,
                        ConnectorRouter.distanceToPoint(boundsA, anchor));
            } else {
                // Without fixed points, the gap to the opposite node's box is measured instead. It
                // is 0 when the boxes overlap.
                min = Math.min(min, ConnectorRouter
                        .overlapDistance(boundsA, context.getRectangle(child.opposite(target))));
            }
        }

        return min;
    }

    /**
     * Returns the larger of the horizontal and vertical gaps between two rectangles. A gap is 0 on
     * an axis where their spans overlap or touch.
     */
    private static double overlapDistance(Rectangle currentBounds, Rectangle child) {
        double distX = 0;
        double distY = 0;

        double currentLeft = currentBounds.getX();
        double currentTop = currentBounds.getY();
        double currentRight = currentBounds.getX() + currentBounds.getWidth();
        double currentBottom = currentBounds.getY() + currentBounds.getHeight();
        double elementLeft = child.getX();
        double elementTop = child.getY();
        double elementRight = child.getX() + child.getWidth();
        double elementBottom = child.getY() + child.getHeight();

        // Calculate the horizontal separation of the rectangles
        if (currentRight < elementLeft) {
            distX += Math.abs(elementLeft - currentRight);
        } else if (currentLeft > elementRight) {
            distX += Math.abs(currentLeft - elementRight);
        }

        // Calculate the vertical separation of the rectangles
        if (currentBottom < elementTop) {
            distY += Math.abs(elementTop - currentBottom);
        } else if (currentTop > elementBottom) {
            distY += Math.abs(currentTop - elementBottom);
        }

        // Example: (0, 0, 100, 50) and (130, 20, 40, 40) have x gap 30 and y gap 0, so the result
        // is 30.
        return Math.max(distX, distY);
    }

    /**
     * Returns the same axis-gap measure between a rectangle and a point. A point inside or on the
     * border gives 0.
     */
    private static double distanceToPoint(Rectangle a, Point child) {
        double tx = 0;
        double ty = 0;

        double currentLeft = a.getX();
        double currentTop = a.getY();
        double currentRight = a.getX() + a.getWidth();
        double currentBottom = a.getY() + a.getHeight();
        double elementLeft = child.getX();
        double elementTop = child.getY();

        // Calculate the horizontal separation of rectangle and point
        if (currentLeft > elementLeft) {
            tx = currentLeft - elementLeft;
        } else if (currentRight < elementLeft) {
            tx = elementLeft - currentRight;
        }

        // Calculate the vertical separation of rectangle and point
        if (currentTop > elementTop) {
            ty = currentTop - elementTop;
        } else if (currentBottom < elementTop) {
            ty = elementTop - currentBottom;
        }

        // Example: rectangle x 0..100, y 0..50 and point (130, 70) give gaps 30 and 20, so the
        // result is 30.
        return Math.max(tx, ty);
    }

    /**
     * The comparisons are strict, so rectangles that only share an edge or a corner still count as
     * intersecting.
     */
    private static boolean intersects(Rectangle bounds0,
                                      Rectangle bounds1) {
        if ((bounds0.getY() > bounds1.getY()
                + bounds1.getHeight())
                || (bounds0.getY() + bounds0.getHeight() < bounds1
                .getY())
                || (bounds0.getX() > bounds1.getX()
                + bounds1.getWidth())
                || (bounds0.getX() + bounds0.getWidth() < bounds1
                .getX())) {
            return false;
        }
        return true;
    }

    /**
     * Returns a new rectangle grown by d on every side. Example: (10, 10, 20, 20) with d = 1 gives
     * (9, 9, 22, 22).
     */
    private static Rectangle expand(Rectangle t,
                                            double d) {
        Point np = t.getLocation();
        Rectangle r = new Rectangle(np.getX() - d, np.getY() - d,
                t.getWidth() + 2 * d, t.getHeight() + 2 * d);

        return r;
    }

    /**
     * Builds the obstacle items for the sweep: the node itself when it is not movable, every other
     * non-ancestor node whose envelope meets the area, segments of unscheduled edges and, if label
     * aware, their labels. Node rectangles grown by 1 and labels are added with flag true;
     * envelopes and segments with false.
     */
    private List collectObstacles(NodeRoute route, LayoutGraph context, RoutingData g, double surroundingsMargin, Rectangle currentBounds) {
        Node target = route.getNode();
        List obstacles = new ArrayList();

        if (!isMovable(route, g, context)) {
            Rectangle envelope = LayoutUtil
                    .getBoundingBox(context, target);
            double t = Math.max(surroundingsMargin, measureClearance(route, context, g));
            Rectangle borderBox = new Rectangle(envelope.getX() - t, envelope.getY() - t,
                    envelope.getWidth() + 2 * t,
                    envelope.getHeight() + 2 * t);

            // The node's own box, its envelope and its envelope grown by the clearance make three
            // nested items around it.
            obstacles.add(new AreaItem(expand(context.getRectangle(target), 1),
                    true));

            obstacles.add(new AreaItem(envelope, false));

            obstacles.add(new AreaItem(borderBox, false));
        }

        // Ancestors enclose the node, so treating them as obstacles would cover the whole area.
        Set parents = ancestorsOf(target);

        // Scan all other nodes whose bounds meet the area
        for (NodeCursor all = context.nodes(); all
                .ok(); all.next()) {
            Node other = all.node();
            if (other == target) {
                continue;
            }

            // Skip ancestors, they enclose the node
            if (parents.contains(other)) {
                continue;
            }

            Rectangle envelope = LayoutUtil
                    .getBoundingBox(context, other);
            // Only nodes whose envelope meets the area are added. The area is passed in as
            // currentBounds.
            if (!ConnectorRouter.intersects(envelope, currentBounds)) {
                continue;
            }

            obstacles.add(new AreaItem(ConnectorRouter.expand(context.getRectangle(other), 1),
                    true));

            obstacles.add(new AreaItem(envelope, false));

            // Other nodes get a fixed 10-unit ring instead of the measured clearance used for the
            // route's node.
            obstacles.add(new AreaItem(ConnectorRouter.expand(envelope, 10), false));
        }

        // Paths and labels of the edges that are not scheduled for routing
        for (EdgeCursor it = context.edges(); it.ok(); it.next()) {
            Edge l = it.edge();
            if (g.isScheduled(l)) {
                continue;
            }

            for (SegmentCursor segs = context.getPath(l).lineSegments(); segs
                    .ok(); segs.next()) {
                LineSegment q = segs.segment();
                if (PathRouter.isObstacleSegment(q)) {
                    Point socket = q.getFirstEnd();
                    Point p1 = q.getSecondEnd();
                    double minX = Math.min(socket.getX(), p1.getX());
                    double maxX = Math.max(socket.getX(), p1.getX());

                    double y0 = Math.min(socket.getY(), p1.getY());
                    double y1 = Math.max(socket.getY(), p1.getY());

                    // The segment's bounding box grows by 1 on each side, so axis-parallel
                    // segments keep a width. Example: (10, 5) to (10, 50) gives (9, 4, 2, 47).
                    Rectangle area = new Rectangle(minX - 1, y0 - 1, maxX - minX + 2, y1 - y0 + 2);
                    obstacles.add(new AreaItem(area, false));
                }
            }

            // Labels are added for either awareness switch, and only for edges that are not
            // scheduled.
            if (router.isEdgeLabelAware() || router.isLabelAware()) {
                EdgeLabelLayout[] boxes = context.getEdgeLabelLayouts(l);
                if (boxes != null) {
                    EdgeLayout style = context.getEdgeLayout(l);

                    NodeLayout srcQuad = context.getNodeLayout(l.source());
                    NodeLayout tgtQuad = context.getNodeLayout(l.target());
                    for (int ix = 0; ix < boxes.length; ix++) {
                        Rectangle areaX = LabelBounds.compute(boxes[ix], style, srcQuad,
                                tgtQuad, 1);
                        obstacles.add(new AreaItem(
                                areaX, true));
                    }
                }
            }
        }

        return obstacles;
    }

    /**
     * A route is movable only in a grouped graph, for an unplaced group node, when every opposite
     * node belongs to it and every edge is marked movable. A route with no edges passes once the
     * node checks hold.
     */
    private boolean isMovable(NodeRoute path, RoutingData g, LayoutGraph context) {
        // Only grouped graphs have movable nodes
        if (!Grouping.isGrouped(context)) {
            return false;
        }

        Node source = path.getNode();
        if (!isMovableNode(source)) {
            return false;
        }

        // All opposite nodes have to belong to the source: a placed node
        // inside the source's bounds, or otherwise one of its children
        Set children = new HashSet(getChildren(source));

        for (EdgeCursor outgoing = path.getEdges().edges(); outgoing.ok(); outgoing.next()) {
            Edge child = outgoing.edge();
            boolean valid;
            Node target = child
                    .opposite(source);

            // Placed opposite nodes count when their rectangle lies fully inside the source's
            // rectangle. Unplaced ones have to be grouping children of the source.
            if (flags.getBool(target)) {
                valid = context.getRectangle(source).contains(
                        context.getRectangle(target));
            } else {
                valid = children.contains(target);
            }

            if (!valid) {
                return false;
            }

            boolean movable = g.getEdgeInfo(child).isMovable();
            if (!movable) {
                return false;
            }
        }

        return true;
    }

    /**
     * Collects the parent chain up to the first node with no parent, or the first placed node,
     * which also counts as having none.
     */
    private Set ancestorsOf(Node target) {
        HashSet union = new HashSet();

        Node p = parentOf(target);
        for (; p != null;) {
            union.add(p);
            p = parentOf(p);
        }

        return union;
    }

    // Package access to the router and the anchor helpers
    static PathRouter routerOf(ConnectorRouter owner) {
        return owner.router;
    }

    /**
     * Returns null when the router has no grid or no grid line fits inside the bounds.
     */
    static Point snapToGridOf(ConnectorRouter owner, Point coords, Rectangle bounds) {
        return owner.snapToGrid(coords, bounds);
    }

    /**
     * Clamps onto the bounds and applies the grid snap when a grid is set, as in pickBestAnchor.
     */
    static Point resolveAnchorOf(ConnectorRouter owner, Rectangle bounds, Point grid, Point border) {
        return owner.resolveAnchor(bounds, grid, border);
    }
}
