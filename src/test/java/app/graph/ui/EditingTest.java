/*
 * Checks how a TextEditor holds and releases the item it edits when its view changes. It also
 * checks how EditorHost.wrap forwards a TransformListener's calls and then moves the edited item
 * to its image in the copied graph.
 */
package app.graph.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.graph.Edge;
import app.graph.Node;
import app.graph.transform.TransformListener;
import app.layout.LayoutGraph;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class EditingTest
{
	@Test
	void changingTheViewsGraphReleasesTheEditedItemAndCancelsEditing()
	{
		NodeMetrics g = new NodeMetrics();
		Node n = g.createNode();
		Canvas view = new Canvas(g);
		TextEditor editor = new TextEditor(view);
		editor.edit(n, "a");
		assertTrue(editor.isEditing());
		assertTrue(g.isHeld(n));

		view.setFont(new Font("Dialog", Font.PLAIN, 12)); // old value no graph: the item stays
		assertFalse(editor.isEditing());
		assertSame(n, TextEditor.activeItem(editor));
		assertTrue(g.isHeld(n));

		editor.edit(n, "b");
		// Replacing the model stops editing, clears the item and releases the hold on n in the old
		// graph.
		view.setModel(new NodeMetrics());
		assertFalse(editor.isEditing());
		assertNull(TextEditor.activeItem(editor));
		assertFalse(g.isHeld(n));
	}

	@Test
	void aTransformListenerIsForwardedAndTheHostFollowsTheCopy()
	{
		NodeMetrics g = new NodeMetrics(), copy = new NodeMetrics();
		Node a = g.createNode(), b = g.createNode(), a2 = copy.createNode();
		Edge e = g.createEdge(a, b);
		EditorHost host = new EditorHost(new Canvas(g));
		host.getEditor().edit(a, "a");
		List calls = new ArrayList();
		TransformListener delegate = new TransformListener()
		{
			public LayoutGraph getSource()
			{
				return g;
			}

			public void copyMappings(LayoutGraph l, LayoutGraph r, Map fwd, Map bk)
			{
				// Records whether a is still the edited item when the delegate runs, which shows
				// that the delegate is called before the host switches items.
				calls.add("copy " + (TextEditor.activeItem(host.getEditor()) == a));
			}

			public Edge mergeValue(LayoutGraph m, Node c1, Node c2, Edge v)
			{
				calls.add("merge");
				return v;
			}

			public void copyState(LayoutGraph o, LayoutGraph c)
			{
				calls.add("state");
			}

			public Node resolve(LayoutGraph m, Node o)
			{
				return o == a ? a2 : null;
			}
		};
		TransformListener t = host.wrap(delegate);
		assertSame(g, t.getSource());
		assertSame(e, t.mergeValue(g, a, b, e));
		t.copyState(g, copy);
		assertSame(a2, t.resolve(g, a));
		t.copyMappings(g, copy, Map.of(a, a2), Map.of(a2, a));
		// The order follows the calls above; getSource and resolve return their values without
		// logging.
		assertEquals(List.of("merge", "state", "copy true"), calls);
		assertSame(a2, TextEditor.activeItem(host.getEditor()));
		// This map has b as its only key, and the edited item is now a2, which the map does not
		// cover, so the item stays.
		t.copyMappings(g, copy, Map.of(b, a2), Map.of());
		assertSame(a2, TextEditor.activeItem(host.getEditor()), "an unmapped item stays");
	}
}
