/*
 * Keeps one value per key in a HashMap, so keys match by their equals and hashCode. The typed
 * getters read the same stored objects as get and unbox them, with absent keys giving 0 or false.
 */
package app.graph;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a value for each node; an unset node reads as null, 0 or false.
 */
public class NodeMap implements DataMap
{
	private final Map values = new HashMap();

	public Object get(Object key)
	{
		return values.get(key);
	}

	public int getInt(Object key)
	{
		Object v = values.get(key);
		// A stored value that is not a Number throws ClassCastException. A stored Double is
		// truncated, so 2.9 reads as 2.
		return v == null ? 0 : ((Number) v).intValue();
	}

	public double getDouble(Object key)
	{
		Object v = values.get(key);
		return v == null ? 0 : ((Number) v).doubleValue();
	}

	public boolean getBool(Object key)
	{
		// Only a stored Boolean.TRUE reads as true; any other value reads as false.
		return Boolean.TRUE.equals(values.get(key));
	}

	public void set(Object key, Object value)
	{
		values.put(key, value);
	}

	public void setInt(Object key, int value)
	{
		values.put(key, Integer.valueOf(value));
	}

	public void setDouble(Object key, double value)
	{
		values.put(key, Double.valueOf(value));
	}

	public void setBool(Object key, boolean value)
	{
		values.put(key, Boolean.valueOf(value));
	}

	/** Forgets all values. */
	public void clear()
	{
		values.clear();
	}
}
