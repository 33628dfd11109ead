package app.graphml.reader;

/**
 * An element of a graph document as an {@link ElementConverter} takes and gives it.
 */
public class ElementNode {
}
