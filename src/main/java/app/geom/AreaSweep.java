package app.geom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the pairs of boxes that overlap, sweeping a line over them from left to right.
 */
public class AreaSweep
{
	public interface Item
	{
		Rectangle getBounds();
	}

	public interface Listener
	{
		void overlap(Item a, Item b);
	}

	/** Tells the listener once of each pair of items whose bounds share an area of positive size. */
	public static void sweep(List items, Listener listener)
	{
		Item[] sorted = (Item[]) items.toArray(new Item[items.size()]);
		Arrays.sort(sorted, Comparator.comparingDouble(i -> i.getBounds().x));
		List active = new ArrayList();
		for (int i = 0; i < sorted.length; i++)
		{
			Rectangle r = sorted[i].getBounds();
			for (Iterator it = active.iterator(); it.hasNext();)
			{
				Item a = (Item) it.next();
				Rectangle ar = a.getBounds();
				// ends left of the sweep line, so it meets no item from here on
				if (ar.x + ar.width <= r.x)
					it.remove();
				else if (Rectangle.intersects(ar, r))
					listener.overlap(a, sorted[i]);
			}
			active.add(sorted[i]);
		}
	}
}
