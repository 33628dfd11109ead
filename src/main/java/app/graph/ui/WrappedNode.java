/*
 * Adapts a NodeModel as an activatable node. Activating and deactivating each run their begin
 * step, and the finish step runs only while the node is not locked.
 */
package app.graph.ui;

import app.graph.Node;
import app.graph.model.NodeAdapter;

class WrappedNode
    extends NodeAdapter
    implements Activatable {

    private final NodeModel outer;

    WrappedNode(NodeModel outer) {
        super(outer);
        this.outer = outer;
    }

    public Node getWrapped() {
        // The cast throws ClassCastException if the adapted object is not a Node.
        return (Node) getNode();
    }

    public void activate() {
        beginActivate();
        if (!isLocked()) {
            finishActivate();
        }
    }

    public void deactivate() {
        beginDeactivate();
        if (!isLocked()) {
            finishDeactivate();
        }
    }
}
