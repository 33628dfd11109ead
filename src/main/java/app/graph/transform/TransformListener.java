package app.graph.transform;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import java.util.Map;

/**
 * Told while a graph is transformed into another: it maps nodes and edges of the master graph
 * to those of the copy.
 */
public interface TransformListener
{
	LayoutGraph getSource();

	void copyMappings(LayoutGraph master, LayoutGraph copy, Map masterFwd, Map masterBk);

	Edge mergeValue(LayoutGraph master, Node c1, Node c2, Edge value);

	void copyState(LayoutGraph orig, LayoutGraph copy);

	Node resolve(LayoutGraph master, Node original);
}
