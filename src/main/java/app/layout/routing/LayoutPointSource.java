package app.layout.routing;

import app.graph.Edge;

import java.util.List;

/**
 * The fixed points that the fixed edges have in their layout info.
 */
class LayoutPointSource implements PointSource {

    private final EdgeLayoutData data;

    LayoutPointSource(EdgeLayoutData data) {
        this.data = data;
    }

    public boolean accepts(Edge edge) {
        return data.isFixed(edge);
    }

    public List getPoints(Edge edge) {
        return data.getEdgeInfo(edge).getFixedPoints();
    }
}
