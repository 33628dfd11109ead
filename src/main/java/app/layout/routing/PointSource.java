package app.layout.routing;

import app.graph.Edge;

import java.util.List;

/**
 * Gives the points of the edges it accepts, from the source end.
 */
interface PointSource {

    boolean accepts(Edge edge);

    List getPoints(Edge edge);
}
