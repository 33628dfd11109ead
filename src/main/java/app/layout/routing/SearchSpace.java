/*
 * Builds a grid partition of the plane around a graph's nodes and holds a PathSearch for it.
 * Partition gathers the distinct x and y lines of every node border, adds a margin line beyond
 * each extreme, and creates cells row by row between neighbouring lines. For each cell it records
 * the smallest node containing the cell's center. Cells and owners share the index j * columns +
 * i.
 */
package app.layout.routing;

import app.geom.Rectangle;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The plane around a graph's nodes, split into cells for the path search.
 */
class SearchSpace {

    final Partition partition;

    private final PathSearch search = new PathSearch();

    SearchSpace(LayoutGraph graph) {
        partition = new Partition(graph);
    }

    PathSearch getSearch() {
        return search;
    }

    /**
     * Cells between the lines through the nodes' borders, reaching MARGIN beyond the outermost
     * nodes. Each cell belongs to the smallest node that contains its center, or to none.
     */
    static class Partition {

        static final double MARGIN = 100;

        final LayoutGraph graph;

        final int columns;

        final int rows;

        private final Cells cells = new Cells();

        private final Node[] owners;

        Partition(LayoutGraph graph) {
            this.graph = graph;
            Node[] nodes = graph.getNodeArray();
            // Sorted sets order the coordinates and drop duplicates, so nodes sharing a border
            // line add one grid line.
            TreeSet xs = new TreeSet();
            TreeSet ys = new TreeSet();
            for (int i = 0; i < nodes.length; i++) {
                Rectangle r = graph.getRectangle(nodes[i]);
                xs.add(r.x);
                xs.add(r.x + r.width);
                ys.add(r.y);
                ys.add(r.y + r.height);
            }
            // With no nodes the sets stay empty, so columns and rows are 0 and no cells are made.
            if (!xs.isEmpty()) {
                xs.add((Double) xs.first() - MARGIN);
                xs.add((Double) xs.last() + MARGIN);
                ys.add((Double) ys.first() - MARGIN);
                ys.add((Double) ys.last() + MARGIN);
            }
            double[] x = toArray(xs);
            double[] y = toArray(ys);
            // Example: a single node spanning x 0 to 50 gives lines -100, 0, 50, 150, so three
            // columns.
            columns = Math.max(0, x.length - 1);
            rows = Math.max(0, y.length - 1);
            owners = new Node[columns * rows];
            for (int j = 0; j < rows; j++) {
                for (int i = 0; i < columns; i++) {
                    Rectangle cell = new Rectangle(x[i], y[j], x[i + 1] - x[i], y[j + 1] - y[j]);
                    cells.add(new AnchorCandidate(cell));
                    // The strict comparison below keeps the first of equally large containing
                    // nodes; a cell whose center lies in no node keeps a null owner.
                    double area = Double.MAX_VALUE;
                    for (int n = 0; n < nodes.length; n++) {
                        Rectangle r = graph.getRectangle(nodes[n]);
                        if (r.width * r.height < area
                                && r.contains(cell.x + cell.width / 2, cell.y + cell.height / 2)) {
                            area = r.width * r.height;
                            // This index matches the order in which cells are added, so getCell(k)
                            // and getOwner(k) describe the same cell.
                            owners[j * columns + i] = nodes[n];
                        }
                    }
                }
            }
        }

        private static double[] toArray(TreeSet values) {
            double[] result = new double[values.size()];
            int i = 0;
            for (Iterator it = values.iterator(); it.hasNext();) {
                result[i++] = ((Double) it.next()).doubleValue();
            }
            return result;
        }

        Cells getCells() {
            return cells;
        }

        AnchorCandidate getCell(int index) {
            return (AnchorCandidate) cells.get(index);
        }

        Node getOwner(int index) {
            return owners[index];
        }
    }

    /** The cells of a partition, row by row. */
    static class Cells extends ArrayList {

        long getCount() {
            return size();
        }
    }
}
