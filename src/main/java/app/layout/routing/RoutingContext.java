package app.layout.routing;

import app.geom.Point;
import app.graph.Edge;
import app.graph.EdgeList;
import app.layout.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * The routing pass over a graph: the edge layout data, the cells that routes run in, the routes
 * found so far (the route map, and the cache of them), and the track of each edge.
 */
class RoutingContext {

    private final EdgeLayoutData data;

    private final LayoutGraph graph;

    private final SearchSpace.Partition partition;

    private final RouteCell[] cells;

    private final RouteCell outside = new RouteCell(null);

    private final Map routes = new HashMap();

    private final Map cached = new HashMap();

    private final Map tracks = new HashMap();

    private final EdgeList routed = new EdgeList();

    RoutingContext(EdgeLayoutData data) {
        this.data = data;
        graph = data.getGraph();
        partition = new SearchSpace.Partition(graph);
        cells = new RouteCell[partition.getCells().size()];
    }

    EdgeLayoutData getEdgeLayout() {
        return data;
    }

    EdgeLayoutData getRoutingData() {
        return data;
    }

    LayoutGraph getGraph() {
        return graph;
    }

    RouteInfo getRouteInfo(Edge edge) {
        return data.getRouteInfo(edge);
    }

    // the first cell of the partition that holds the point, else the cell outside
    RouteCell cellAt(Point p) {
        for (int i = 0; i < cells.length; i++) {
            if (partition.getCell(i).getBounds().contains(p)) {
                if (cells[i] == null) {
                    cells[i] = new RouteCell(partition.getCell(i).getBounds());
                }
                return cells[i];
            }
        }
        return outside;
    }

    Route getRoute(Edge edge) {
        return (Route) routes.get(edge);
    }

    CachedRoute getCachedRoute(Edge edge) {
        return (CachedRoute) cached.get(edge);
    }

    // the route of the path the edge has in the graph
    Route getFallbackRoute(Edge edge) {
        return new Route(graph.getPathList(edge), this);
    }

    void setRoute(Edge edge, Route route) {
        routes.put(edge, route);
        cached.put(edge, new CachedRoute(route));
        routed.add(edge);
    }

    EdgeList getRoutedEdges() {
        return routed;
    }

    Track getTrack(Edge edge) {
        Track track = (Track) tracks.get(edge);
        if (track == null) {
            track = new Track();
            tracks.put(edge, track);
        }
        return track;
    }
}
