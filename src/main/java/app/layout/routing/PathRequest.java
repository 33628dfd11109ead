package app.layout.routing;

import app.graph.Edge;
import app.graph.EdgeList;

/**
 * The edges to search paths for, and the partition to search them in.
 */
class PathRequest {

    private final SearchSpace.Partition partition;

    private final EdgeList edges = new EdgeList();

    // The partition is searched as the given space has made it.
    PathRequest(SearchSpace space, SearchSpace.Partition partition) {
        this.partition = partition;
    }

    void addEdge(Edge edge) {
        edges.add(edge);
    }

    SearchSpace.Partition getPartition() {
        return partition;
    }

    EdgeList getEdges() {
        return edges;
    }
}
