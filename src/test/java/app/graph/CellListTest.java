/*
 * Tests CellList: walking its cells in order, inserting before and after a cell, removing by cell
 * and by index, and appending another list without changing that list.
 */
package app.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class CellListTest
{
	@Test
	void cellsWalkInOrderAndInsertAroundACell()
	{
		CellList list = new CellList(Arrays.asList("a", "c"));
		ListCell a = list.firstCell();
		list.insertAfter("b", a);
		list.insertBefore("z", a);
		// A null cell inserts at the end, so the walk below reads z, a, b, c and then end.
		list.insertBefore("end", null);

		StringBuilder walk = new StringBuilder();
		for (ListCell c = list.firstCell(); c != null; c = c.next())
			walk.append(c.getValue());
		assertEquals("zabcend", walk.toString());
		assertSame(list.lastCell(), list.firstCell().next().next().next().next());
		assertEquals("b", list.removeCell(a.next()));
		assertEquals(Arrays.asList("z", "a", "c", "end"), list);
		assertEquals("z", list.remove(0));
		// Once z is removed by index, a is the first cell again and has no previous cell.
		assertSame(a, list.firstCell());
		assertNull(a.prev());
	}

	@Test
	void appendListCopiesTheOtherListsValuesAtTheEnd()
	{
		CellList list = new CellList(Arrays.asList(1, 2));
		CellList other = new CellList(Arrays.asList(3, 4));
		list.appendList(other);
		assertEquals(Arrays.asList(1, 2, 3, 4), list);
		assertEquals(Arrays.asList(3, 4), other);
		assertEquals(4, list.lastCell().getValue());
	}
}
