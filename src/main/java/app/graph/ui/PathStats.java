package app.graph.ui;

/**
 * The bend handler of a path context: it creates, moves and removes the bends of an edge
 * realizer's bend list, and refreshes the realizer after each change.
 */
public interface PathStats
{
	int getPriority(Event realizer);

	Node createAndAdd(Event realizer, ItemList list, double x, double y, Node bend, int location);

	void moveItem(Event realizer, ItemList list, Node node, Node bend, int location);

	Node findItemAt(Event realizer, ItemList list, double x, double y);

	void onPressed(Event realizer, ItemList list, Node node, double x, double y);

	Node removeItem(Event realizer, ItemList list, Node node);
}
