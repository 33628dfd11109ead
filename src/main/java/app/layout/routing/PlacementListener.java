package app.layout.routing;

/**
 * Is told of each placement, with how far the node was moved by it.
 */
interface PlacementListener {

    void placed(Placement placement, double displacement);
}
