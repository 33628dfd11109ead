package app.graph.ui;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

import app.graph.layout.Key;
import app.graph.layout.Value;

/**
 * Swing action that lays out a canvas's model. The protected hooks delegate to LayoutHelper.
 */
public class LayoutAction
        extends AbstractAction {
  private Canvas canvas;
  private LayoutHelper helper;

  public LayoutAction(Canvas canvas) {
    this.canvas = canvas;
    this.helper = new LayoutHelper(this);
  }

  public void actionPerformed(ActionEvent e) {
    // The target comes from the event, falling back to the canvas given at construction. Nothing
    // happens when neither yields a canvas.
    Canvas canvas = findTarget(e);
    if(null != canvas) {
      performAction(canvas);
    }
  }

  /**
   * Applies the layout to the model of the given view within a single update.
   * @param target the view to which this action should be applied
   */
  public void performAction(Canvas target) {
    NodeMetrics model = target.getModel();
    // endUpdate runs in finally, so a failing layout still closes the update.
    model.beginUpdate();
    try {
      helper.applyLayout(model);
    } finally {
      model.endUpdate();
    }
    // The canvas refreshes only after the update is closed, so it sees the finished layout.
    target.update();
    model.commit();
  }

  protected void invokeCommit(NodeMetrics view, Key nodeData, Value nodeValue, Map edgeData,
      Map edgeValues) {
    helper.invokeCommit(view, nodeData, nodeValue, edgeData, edgeValues);
  }

  protected Key createModel(NodeMetrics view) {
    return helper.createModel(view);
  }

  protected Value createView(NodeMetrics view) {
    return helper.createView(view);
  }

  protected void runAfterCommit(NodeMetrics view, Key nodeModelData, Value nodeViewValue,
      Map edgeModelData, Map edgeViewValue) {
    helper.runAfterCommit(view, nodeModelData, nodeViewValue, edgeModelData, edgeViewValue);
  }

  protected void runRevert(NodeMetrics view, Key nodeModelData, Value nodeViewValue, Map edgeModelData,
      Map edgeViewValue) {
    // Edge data is not forwarded; only node data reaches the helper on revert.
    helper.runRevert(view, nodeModelData, nodeViewValue);
  }

  protected void runListCommit(NodeMetrics view, List nodeModelData, List nodeViewValue, Map edgeModelData,
      Map edgeViewValue) {
    helper.runListCommit(view, nodeModelData, nodeViewValue, edgeModelData, edgeViewValue);
  }

  protected List collectItems(NodeMetrics view) {
    return helper.collectItems(view);
  }

  protected List collectEdges(NodeMetrics view) {
    return helper.collectEdges(view);
  }

  protected void runListRevert(NodeMetrics view, List nodeModelData, List nodeViewData, Map edgeModelData,
      Map edgeViewData) {
    // Only the node lists reach the helper; the view and edge maps are not used.
    helper.runListRevert(nodeModelData, nodeViewData);
  }

  protected void runListApply(NodeMetrics view, List nodeModelData, List nodeViewData, Map edgeModelData,
      Map edgeViewData) {
    helper.runListApply(view, nodeModelData, nodeViewData);
  }

  /**
   * Finds a target view for event processing.
   * @param e the action event that triggered this action
   * @return a view object or <code>null</code> if no target could be found
   */
  protected Canvas findTarget(ActionEvent e) {
    return ActionSupport.findCanvas(e, this.canvas);
  }
}
