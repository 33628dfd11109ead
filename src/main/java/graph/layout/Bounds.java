/*
 * A mutable axis-aligned box held as its minimum and maximum x and y.
 */
package graph.layout;

final class Bounds {

    double minX;
    double minY;
    double maxX;
    double maxY;
}
