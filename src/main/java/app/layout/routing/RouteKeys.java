package app.layout.routing;

/**
 * Keys of the properties of a route cell.
 */
class RouteKeys {

    /** The nodes whose routes start in the cell. */
    static final Object START_KEY = "RouteKeys.START_KEY";

    /** The nodes whose routes end in the cell. */
    static final Object END_KEY = "RouteKeys.END_KEY";
}
