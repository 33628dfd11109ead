package app.layout.routing;

import app.graph.Edge;
import app.layout.LayoutGraph;

import java.util.List;

/**
 * The whole paths that the fixed edges have in the graph.
 */
class GraphPointSource implements PointSource {

    private final LayoutGraph graph;

    private final EdgeLayoutData data;

    GraphPointSource(LayoutGraph graph, EdgeLayoutData data) {
        this.graph = graph;
        this.data = data;
    }

    public boolean accepts(Edge edge) {
        return data.isFixed(edge);
    }

    public List getPoints(Edge edge) {
        return graph.getPathList(edge);
    }
}
