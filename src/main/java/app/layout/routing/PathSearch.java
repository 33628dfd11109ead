/*
 * Runs a Dijkstra search over a grid of cells for each edge of a request. Each search starts from
 * every cell the source node owns and stops at the first cell the target node owns that leaves the
 * queue. The cells on each found path that neither end node owns are gathered into one shared
 * SearchResult. The heuristic flag is the only state kept between calls; when it is set, each
 * queue key adds a distance-to-target estimate.
 */
package app.layout.routing;

import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Finds shortest paths through the cells of a partition, from the cells of an edge's source node
 * to those of its target node. Cells of other nodes are closed, except those of nodes that enclose
 * an end node. The heuristic search is guided by the distance to the target node and visits fewer
 * cells.
 */
class PathSearch {

    private boolean heuristic;

    boolean isHeuristic() {
        return heuristic;
    }

    void setHeuristic(boolean heuristic) {
        this.heuristic = heuristic;
    }

    // Null when no edge of the request has a path.
    SearchResult search(PathRequest request) {
        // The result stays null until the first edge with a path; each later path adds its cells
        // to the same result.
        SearchResult result = null;
        SearchSpace.Partition p = request.getPartition();
        for (EdgeCursor it = request.getEdges().edges(); it.ok(); it.next()) {
            Edge edge = it.edge();
            List path = findPath(p, edge.source(), edge.target());
            if (path == null) {
                continue;
            }
            if (result == null) {
                result = new SearchResult();
            }
            for (int i = 0; i < path.size(); i++) {
                int cell = ((Integer) path.get(i)).intValue();
                Node owner = p.getOwner(cell);
                // End-node cells are left out, so only free cells and cells of enclosing nodes are
                // reported.
                if (owner != edge.source() && owner != edge.target()) {
                    result.add(new ResultEntry(p.getCell(cell)));
                }
            }
        }
        return result;
    }

    private List findPath(SearchSpace.Partition p, Node source, Node target) {
        // Cells are indexed row by row: with 4 columns, cell 6 lies in column 2, row 1.
        int n = p.columns * p.rows;
        double[] dist = new double[n];
        int[] prev = new int[n];
        Arrays.fill(dist, Double.MAX_VALUE);
        Rectangle goal = p.graph.getRectangle(target);
        // entries are {estimated total, cell, distance so far}
        PriorityQueue queue = new PriorityQueue((a, b) -> Double.compare(((double[]) a)[0], ((double[]) b)[0]));
        // Every source cell starts at distance 0, and prev -1 marks where the path rebuild stops.
        for (int i = 0; i < n; i++) {
            if (p.getOwner(i) == source) {
                dist[i] = 0;
                prev[i] = -1;
                queue.add(new double[] {estimate(p, i, goal), i, 0});
            }
        }
        while (!queue.isEmpty()) {
            double[] top = (double[]) queue.poll();
            int cell = (int) top[1];
            // PriorityQueue cannot lower a key, so an outdated entry for an already shortened cell
            // is skipped here.
            if (top[2] > dist[cell]) {
                continue;
            }
            if (p.getOwner(cell) == target) {
                List path = new ArrayList();
                for (int c = cell; c >= 0; c = prev[c]) {
                    path.add(0, Integer.valueOf(c));
                }
                return path;
            }
            int col = cell % p.columns;
            int row = cell / p.columns;
            // A neighbour beyond the grid border is marked -1 and skipped below.
            int[] next = {col > 0 ? cell - 1 : -1, col < p.columns - 1 ? cell + 1 : -1,
                    row > 0 ? cell - p.columns : -1, row < p.rows - 1 ? cell + p.columns : -1};
            for (int k = 0; k < next.length; k++) {
                int c = next[k];
                if (c < 0 || !isOpen(p, p.getOwner(c), source, target)) {
                    continue;
                }
                // A step costs the Manhattan distance between the two cell centres.
                double d = dist[cell] + centerDistance(p.getCell(cell).getBounds(), p.getCell(c).getBounds());
                if (d < dist[c]) {
                    dist[c] = d;
                    prev[c] = cell;
                    queue.add(new double[] {d + estimate(p, c, goal), c, d});
                }
            }
        }
        // The target cannot be reached through open cells.
        return null;
    }

    private static boolean isOpen(SearchSpace.Partition p, Node owner, Node source, Node target) {
        // A null owner means the cell is free space.
        if (owner == null || owner == source || owner == target) {
            return true;
        }
        Rectangle r = p.graph.getRectangle(owner);
        return r.contains(p.graph.getRectangle(source)) || r.contains(p.graph.getRectangle(target));
    }

    private static double centerDistance(Rectangle a, Rectangle b) {
        return Math.abs(a.x + a.width / 2 - b.x - b.width / 2) + Math.abs(a.y + a.height / 2 - b.y - b.height / 2);
    }

    // the axis distance from the cell's center to the goal box, 0 without heuristic
    private double estimate(SearchSpace.Partition p, int cell, Rectangle goal) {
        if (!heuristic) {
            return 0;
        }
        Rectangle r = p.getCell(cell).getBounds();
        double cx = r.x + r.width / 2;
        double cy = r.y + r.height / 2;
        // A centre at (0,0) with the goal spanning x 10..20 and y -5..5 gives 10 + 0 = 10; a
        // centre inside the goal gives 0.
        return Math.max(0, Math.max(goal.x - cx, cx - goal.x - goal.width))
                + Math.max(0, Math.max(goal.y - cy, cy - goal.y - goal.height));
    }
}
