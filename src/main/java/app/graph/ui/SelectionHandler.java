package app.graph.ui;

public class SelectionHandler
        implements PathStats {
  public int getPriority(Event realizer) {
    return 0;
  }

  public Node createAndAdd(Event realizer, ItemList list, double x, double y, Node last,
                           int hitResult) {
    Node node = new Node(realizer, x, y);
    moveItem(realizer, list, node, last, hitResult);
    return node;
  }

  public void moveItem(Event realizer, ItemList list, Node node, Node last, int hitResult) {
    // A hit result of 0 inserts node after last; any other value inserts it before last.
    if(hitResult == 0) {
      // When last is the list's final item, its cell is taken directly instead of searched for.
      if(list.size() > 0 && last == list.last()) {
        list.insertAfter(node, list.lastCell());
        realizer.setDirty();
        return;
      }
      list.insertAfter(node, list.findCell(last));
      realizer.setDirty();
      return;
    }

    if(list.size() > 0 && last == list.first()) {
      list.insertBefore(node, list.firstCell());
    } else {
      list.insertBefore(node, list.findCell(last));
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
