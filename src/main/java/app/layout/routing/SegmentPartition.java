package app.layout.routing;

import app.graph.CellList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Routes whose segments up to an index run one course. Splitting puts their segments at the index
 * on one lane and returns the partitions of the routes whose next segments run one course.
 */
class SegmentPartition {

    private final List routes;

    private final int index;

    private final PartitionHelper helper;

    // Routes not found (null) and routes without a segment at the index are left out.
    SegmentPartition(List routes, int index, PartitionHelper helper) {
        this.routes = routes;
        this.index = index;
        this.helper = helper;
    }

    CellList split() {
        List here = new ArrayList();
        List next = new ArrayList();
        for (Iterator it = routes.iterator(); it.hasNext();) {
            CachedRoute c = (CachedRoute) it.next();
            if (c == null || c.route.segmentCount() <= index) {
                continue;
            }
            here.add(c.route.getSegment(index));
            if (c.route.segmentCount() > index + 1) {
                next.add(c);
            }
        }
        helper.share(here);

        CellList pieces = new CellList();
        while (!next.isEmpty()) {
            RouteSegment first = ((CachedRoute) next.get(0)).route.getSegment(index + 1);
            List group = new ArrayList();
            for (Iterator it = next.iterator(); it.hasNext();) {
                CachedRoute c = (CachedRoute) it.next();
                if (first.runsAlong(c.route.getSegment(index + 1))) {
                    group.add(c);
                    it.remove();
                }
            }
            if (group.size() > 1) {
                pieces.add(new SegmentPartition(group, index + 1, helper));
            }
        }
        return pieces;
    }
}
