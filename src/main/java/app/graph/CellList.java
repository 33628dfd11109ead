/*
 * Keeps its values in ListCells linked both ways, with first, last and size kept by the list
 * itself. Each insertion goes through link and each removal through removeCell, so these are the
 * only places that keep the ends and the count in step. Callers holding a cell can insert next to
 * it or remove it without a search. The ListIterator that the java.util List methods build on
 * works by walking cells the same way.
 */
package app.graph;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list made of ListCells. It is a java.util.List; its cells can be walked and
 * inserted at directly.
 */
public class CellList extends AbstractSequentialList
{
	private ListCell first;
	private ListCell last;
	/**
	 * Kept by link and removeCell, so size() needs no walk.
	 */
	private int size;

	public CellList()
	{
	}

	public CellList(Collection c)
	{
		addAll(c);
	}

	public ListCell firstCell()
	{
		return first;
	}

	public ListCell lastCell()
	{
		return last;
	}

	public int size()
	{
		return size;
	}

	/** Adds the value at the end and returns its cell. */
	public ListCell append(Object value)
	{
		return insertAfter(value, last);
	}

	/** Inserts value after the cell, or at the front when the cell is null. */
	public ListCell insertAfter(Object value, ListCell cell)
	{
		ListCell c = new ListCell(value);
		c.prev = cell;
		// With a null cell the new cell goes before the old first, which makes it the new first.
		c.next = cell == null ? first : cell.next;
		link(c);
		return c;
	}

	/** Inserts value before the cell, or at the end when the cell is null. */
	public ListCell insertBefore(Object value, ListCell cell)
	{
		ListCell c = new ListCell(value);
		c.next = cell;
		c.prev = cell == null ? last : cell.prev;
		link(c);
		return c;
	}

	/**
	 * The caller sets c.prev and c.next first. Here both neighbours point back at c, and a null
	 * side makes c the new first or last.
	 */
	private void link(ListCell c)
	{
		if (c.prev == null)
			first = c;
		else
			c.prev.next = c;
		if (c.next == null)
			last = c;
		else
			c.next.prev = c;
		size++;
		modCount++;
	}

	/**
	 * c must be a cell of this list, because nothing checks this. The removed cell keeps its own
	 * links, so a cursor standing on it can still step on.
	 */
	public Object removeCell(ListCell c)
	{
		if (c.prev == null)
			first = c.next;
		else
			c.prev.next = c.next;
		if (c.next == null)
			last = c.prev;
		else
			c.next.prev = c.prev;
		size--;
		modCount++;
		return c.value;
	}

	public ListCell findCell(Object value)
	{
		// Returns the first cell whose value equals the given one; null finds a null value.
		for (ListCell c = first; c != null; c = c.next)
			if (value == null ? c.value == null : value.equals(c.value))
				return c;
		return null;
	}

	public ListCell getCell(int index)
	{
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		// Walks from the front, so a lookup costs up to index steps.
		ListCell c = first;
		for (int i = 0; i < index; i++)
			c = c.next;
		return c;
	}

	/** Appends the values of the other list, in its order. */
	public void appendList(CellList other)
	{
		for (ListCell c = other.first; c != null; c = c.next)
			append(c.value);
	}

	public ListIterator listIterator(final int index)
	{
		if (index < 0 || index > size)
			throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		return new ListIterator()
		{
			// A null nextCell means the cursor stands after the last element.
			ListCell nextCell = index == size ? null : getCell(index);
			ListCell lastReturned;
			int nextIndex = index;

			public boolean hasNext()
			{
				return nextIndex < size;
			}

			public Object next()
			{
				if (!hasNext())
					throw new NoSuchElementException();
				lastReturned = nextCell;
				nextCell = nextCell.next;
				nextIndex++;
				return lastReturned.value;
			}

			public boolean hasPrevious()
			{
				return nextIndex > 0;
			}

			public Object previous()
			{
				if (!hasPrevious())
					throw new NoSuchElementException();
				// Stepping back from the end starts at the last cell.
				nextCell = nextCell == null ? last : nextCell.prev;
				lastReturned = nextCell;
				nextIndex--;
				return lastReturned.value;
			}

			public int nextIndex()
			{
				return nextIndex;
			}

			public int previousIndex()
			{
				return nextIndex - 1;
			}

			public void remove()
			{
				if (lastReturned == null)
					throw new IllegalStateException();
				// After previous, lastReturned is nextCell, so the cursor moves past it and keeps
				// its index. After next, the element lay behind the cursor, so the index drops: in
				// a, b, c, next returns a and remove leaves index 0 with nextCell b.
				if (lastReturned == nextCell)
					nextCell = nextCell.next;
				else
					nextIndex--;
				removeCell(lastReturned);
				lastReturned = null;
			}

			public void set(Object o)
			{
				if (lastReturned == null)
					throw new IllegalStateException();
				lastReturned.value = o;
			}

			public void add(Object o)
			{
				// The new value lands before nextCell, at the end when that is null. It lies
				// behind the cursor, so the next call to next still returns the same element.
				insertBefore(o, nextCell);
				nextIndex++;
				lastReturned = null;
			}

		};
	}
}
