package app.graph;

/**
 * Gives a value for each node or edge; a graph hands these out by key.
 */
public interface DataMap
{
	Object get(Object key);

	int getInt(Object key);

	double getDouble(Object key);

	boolean getBool(Object key);
}
