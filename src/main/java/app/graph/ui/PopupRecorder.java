/*
 * Listens to a single popup menu, and just before it hides, unregisters itself and removes the
 * canvas mouse handler from the canvas component. The two flags select separately whether motion
 * listening, button listening, both or neither are removed. Because the recorder unregisters
 * itself, the cleanup runs once. Cancel and show notifications are ignored.
 */
package app.graph.ui;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Removes the recorded mouse listeners from the view once the popup menu
 * becomes invisible.
 */
class PopupRecorder implements PopupMenuListener {
  PopupRecorder(Canvas canvas, JPopupMenu popup, boolean recordMotion, boolean recordMouse) {
    this.canvas = canvas;
    this.popup = popup;
    this.recordMotion = recordMotion;
    this.recordMouse = recordMouse;
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    popup.removePopupMenuListener(this);
    if(recordMotion) {
      Canvas.getComponent(this.canvas).removeMouseMotionListener(Canvas.mouseHandler(this.canvas));
    }
    if(recordMouse) {
      Canvas.getComponent(this.canvas).removeMouseListener(Canvas.mouseHandler(this.canvas));
    }
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }

  private final Canvas canvas;
  private final JPopupMenu popup;
  private final boolean recordMotion;
  private final boolean recordMouse;
}
