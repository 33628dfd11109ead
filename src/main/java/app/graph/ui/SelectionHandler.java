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
    // A hit result of 0 replaces a neighbour of last; any other value sets one instead.
    if(hitResult == 0) {
      // When last is the list's final item, its predecessor is replaced.
      if(list.size() > 0 && last == list.last()) {
        list.replace(node, list.predecessor());
        canvas.refresh();
        return;
      }
      list.replace(node, list.adjacentTo(last));
      canvas.refresh();
      return;
    }

    if(list.size() > 0 && last == list.first()) {
      list.set(node, list.successor());
    } else {
      list.set(node, list.adjacentTo(last));
    }
    canvas.refresh();
  }

  public Node findItemAt(Event canvas, ItemList list, double x, double y) {
    int index = canvas.indexAt(x, y);
    // The index is 1-based, so index 1 uses list.get(0). A value of 0 or one past the size falls
    // back to canvas.itemAt.
    if(index > 0 && index <= list.size()) {
      return createAndAdd(canvas, list, x, y, (Node) list.get(index - 1), 1);
    }
    return canvas.itemAt(x, y);
  }

  public void onPressed(Event canvas, ItemList list, Node node, double x, double y) {
  }

  public Node removeItem(Event canvas, ItemList list, Node node) {
    list.remove(node);
    canvas.refresh();
    return node;
  }
}
