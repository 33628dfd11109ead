package app.graph.ui;

/**
 * An edge's label. Until its edge realizer places it, its offset is its top-left corner in view
 * coordinates.
 */
public class EdgeLabel extends DrawItem
{
}
