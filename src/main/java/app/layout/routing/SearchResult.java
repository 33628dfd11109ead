package app.layout.routing;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells that the found paths run through outside their end nodes, path by path, each from
 * the source end.
 */
class SearchResult {

    private final List entries = new ArrayList();

    void add(ResultEntry entry) {
        entries.add(entry);
    }

    List getEntries() {
        return entries;
    }
}
