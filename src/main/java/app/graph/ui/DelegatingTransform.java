/*
 * Wraps another TransformListener and hands each call on to it, returning its result unchanged.
 * Only copyMappings adds a step: after the delegate, the stored host gets a copy too.
 */
package app.graph.ui;

import app.graph.Edge;
import app.layout.LayoutGraph;
import app.graph.Node;
import app.graph.transform.TransformListener;

import java.util.Map;

// Delegates all calls to the given listener; after copying mappings
// it also lets the host copy them.
class DelegatingTransform implements TransformListener {
    final TransformListener delegate;
    private final EditorHost host;

    DelegatingTransform(EditorHost host, TransformListener delegate) {
        this.host = host;
        this.delegate = delegate;
    }

    @Override
    public LayoutGraph getSource() { return delegate.getSource(); }

    @Override
    public void copyMappings(LayoutGraph left, LayoutGraph right,
    Map masterFwd, Map masterBk) {
        delegate.copyMappings(left, right, masterFwd, masterBk);
        // Runs after the delegate, so the host sees the maps as the delegate left them; only left
        // and the two maps are passed, not right.
        EditorHost.copyMappings(host, left,
            masterFwd, masterBk);
    }

    @Override
    public Edge mergeValue(LayoutGraph master, Node c1,
    Node c2, Edge value) {
        return delegate.mergeValue(master, c1, c2, value);
    }

    @Override
    public void copyState(LayoutGraph orig, LayoutGraph copy) {
        delegate.copyState(orig, copy);
    }

    @Override
    public Node resolve(LayoutGraph master, Node original) {
        return delegate.resolve(master, original);
    }
}
