package app.graph.ui;

public class SelectionHandler
        implements PathStats {
  public int getPriority(Event realizer) {
    return 0;
  }

  public Node createAndAdd(Event realizer, ItemList list, double x, double y, Node bend,
                           int location) {
    Node node = new Node(realizer, x, y);
    moveItem(realizer, list, node, bend, location);
    return node;
  }

  public void moveItem(Event realizer, ItemList list, Node node, Node bend, int location) {
    // A location of 0 inserts node after bend; any other value inserts it before bend.
    if(location == 0) {
      // When bend is the list's final item, its cell is taken directly instead of searched for.
      if(list.size() > 0 && bend == list.last()) {
        list.insertAfter(node, list.lastCell());
        realizer.setDirty();
        return;
      }
      list.insertAfter(node, list.findCell(bend));
      realizer.setDirty();
      return;
    }

    if(list.size() > 0 && bend == list.first()) {
      list.insertBefore(node, list.firstCell());
    } else {
      list.insertBefore(node, list.findCell(bend));
    }
    realizer.setDirty();
  }

  public Node findItemAt(Event realizer, ItemList list, double x, double y) {
    int index = realizer.segmentIndexAt(x, y);
    // The index is 1-based, so index 1 uses list.elementAt(0). A value of 0 or one past the size falls
    // back to realizer.appendPoint.
    if(index > 0 && index <= list.size()) {
      return createAndAdd(realizer, list, x, y, (Node) list.elementAt(index - 1), 1);
    }
    return realizer.appendPoint(x, y);
  }

  public void onPressed(Event realizer, ItemList list, Node node, double x, double y) {
  }

  public Node removeItem(Event realizer, ItemList list, Node node) {
    list.remove(node);
    realizer.setDirty();
    return node;
  }
}
