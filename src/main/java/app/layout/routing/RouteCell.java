package app.layout.routing;

import app.geom.Rectangle;
import app.graph.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A cell of the plane that route segments run in, with properties by key. The cell outside the
 * search space has no bounds.
 */
class RouteCell {

    private final Rectangle bounds;

    private final Map properties = new HashMap();

    RouteCell(Rectangle bounds) {
        this.bounds = bounds;
    }

    Object getProperty(Object key) {
        return properties.get(key);
    }

    // adds the node to the list kept under the key
    void addNode(Object key, Node node) {
        List list = (List) properties.get(key);
        if (list == null) {
            list = new ArrayList();
            properties.put(key, list);
        }
        if (!list.contains(node)) {
            list.add(node);
        }
    }

    // whether the cell and the box meet, borders included
    boolean touches(Rectangle box) {
        return bounds != null && bounds.x <= box.x + box.width && box.x <= bounds.x + bounds.width
                && bounds.y <= box.y + box.height && box.y <= bounds.y + bounds.height;
    }
}
