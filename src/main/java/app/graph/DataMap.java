package app.graph;

/**
 * Gives a value for each node or edge; a graph hands these out by key.
 */
public interface DataMap
{
	Object get(Object key);

	boolean getBool(Object key);
}
