package app.graph.ui;

public class SelectionHandler
        implements PathStats {
  public int getPriority(Event canvas) {
    return 0;
  }

  public Node createAndAdd(Event canvas, ItemList list, double x, double y, Node last,
                           int hitResult) {
    Node node = new Node(canvas, x, y);
    moveItem(canvas, list, node, last, hitResult);
    return node;
  }

  public void moveItem(Event canvas, ItemList list, Node node, Node last, int hitResult) {
    // A hit result of 0 inserts node after last; any other value inserts it before last.
    if(hitResult == 0) {
      // When last is the list's final item, its cell is taken directly instead of searched for.
      if(list.size() > 0 && last == list.last()) {
        list.insertAfter(node, list.lastCell());
        canvas.setDirty();
        return;
      }
      list.insertAfter(node, list.findCell(last));
      canvas.setDirty();
      return;
    }

    if(list.size() > 0 && last == list.first()) {
      list.insertBefore(node, list.firstCell());
    } else {
      list.insertBefore(node, list.findCell(last));
    }
    canvas.setDirty();
  }

  public Node findItemAt(Event canvas, ItemList list, double x, double y) {
    int index = canvas.segmentIndexAt(x, y);
    // The index is 1-based, so index 1 uses list.elementAt(0). A value of 0 or one past the size falls
    // back to canvas.appendPoint.
    if(index > 0 && index <= list.size()) {
      return createAndAdd(canvas, list, x, y, (Node) list.elementAt(index - 1), 1);
    }
    return canvas.appendPoint(x, y);
  }

  public void onPressed(Event canvas, ItemList list, Node node, double x, double y) {
  }

  public Node removeItem(Event canvas, ItemList list, Node node) {
    list.remove(node);
    canvas.setDirty();
    return node;
  }
}
