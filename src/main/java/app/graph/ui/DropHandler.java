/*
 * Declares the callbacks a drop target uses to decide acceptance and produce results for drag-over
 * and drop events.
 */
package app.graph.ui;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DropHandler {
  boolean acceptDragOver(DropTargetDragEvent e);

  boolean canDragOver(DropTargetDragEvent e);

  boolean acceptDrop(DropTargetDropEvent e);

  Object processDrag(DropTargetDragEvent e);

  Object processDrop(DropTargetDropEvent e);
}
