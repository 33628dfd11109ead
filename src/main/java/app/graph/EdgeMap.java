package app.graph;

/**
 * Holds a value for each edge; an unset edge reads as null, 0 or false.
 */
public class EdgeMap extends NodeMap
{
}
