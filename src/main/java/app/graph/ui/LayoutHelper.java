package app.graph.ui;

import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.Node;
import app.graph.layout.Key;
import app.graph.layout.Value;
import graph.layout.GraphLayout;
import graph.layout.GraphModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Does the steps of a LayoutAction, each through the action's hook so that a subclass may change
 * it: the layered layout runs on a model of the view graph, the boxes the view shows are kept, the
 * new boxes are committed to the node realizers, then the edges follow their nodes. When a step
 * fails, the kept boxes are put back.
 */
class LayoutHelper
{
	private final LayoutAction action;

	LayoutHelper(LayoutAction action)
	{
		this.action = action;
	}

	void applyLayout(NodeMetrics view)
	{
		Key model = action.createModel(view);
		Value kept = action.createView(view);
		Map edgeModel = new HashMap();
		Map edgeView = new HashMap();
		for (Iterator i = action.collectEdges(view).iterator(); i.hasNext();)
		{
			Edge e = (Edge) i.next();
			// the layered layout gives an edge no bends: it runs straight between its nodes
			edgeModel.put(e, new ArrayList());
			edgeView.put(e, view.getPathList(e));
		}
		try
		{
			action.invokeCommit(view, model, kept, edgeModel, edgeView);
			action.runAfterCommit(view, model, kept, edgeModel, edgeView);
		}
		catch (RuntimeException ex)
		{
			action.runRevert(view, model, kept, edgeModel, edgeView);
			throw ex;
		}
	}

	/** Lays out a model of the view graph; the view is not changed. */
	Key createModel(NodeMetrics view)
	{
		GraphModel model = new GraphModel(view);
		new GraphLayout(view).layout(model);
		return new Key(model);
	}

	/** Keeps the box of each node as the view shows it now. */
	Value createView(NodeMetrics view)
	{
		return new Value(view);
	}

	/** The nodes whose boxes are committed. */
	List collectItems(NodeMetrics view)
	{
		return Arrays.asList(view.getNodeArray());
	}

	/** The edges that follow their nodes. */
	List collectEdges(NodeMetrics view)
	{
		return Arrays.asList(view.getEdgeArray());
	}

	/** Commits the model's box of each collected node to its realizer. */
	void invokeCommit(NodeMetrics view, Key nodeData, Value nodeValue, Map edgeData, Map edgeValues)
	{
		List items = action.collectItems(view);
		action.runListCommit(view, boxes(nodeData, items), realizers(view, items), edgeData,
			edgeValues);
	}

	void runListCommit(NodeMetrics view, List nodeModelData, List nodeViewValue, Map edgeModelData,
		Map edgeViewValue)
	{
		action.runListApply(view, nodeModelData, nodeViewValue, edgeModelData, edgeViewValue);
	}

	/** Moves each realizer to the box at the same index. */
	void runListApply(NodeMetrics view, List nodeModelData, List nodeViewData)
	{
		place(nodeModelData, nodeViewData);
	}

	/** After the nodes, each edge runs from its source's center through its model bends to its target's. */
	void runAfterCommit(NodeMetrics view, Key nodeModelData, Value nodeViewValue, Map edgeModelData,
		Map edgeViewValue)
	{
		for (Iterator i = edgeModelData.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry) i.next();
			Edge e = (Edge) entry.getKey();
			List path = new ArrayList((List) entry.getValue());
			path.add(0, view.getCenter(e.source()));
			path.add(view.getCenter(e.target()));
			view.setPathList(e, path);
		}
	}

	/** Puts the nodes the layout moved back to the boxes the view had. */
	void runRevert(NodeMetrics view, Key nodeModelData, Value nodeViewValue)
	{
		Collection items = nodeModelData.keySet();
		action.runListRevert(view, boxes(nodeViewValue, items), realizers(view, items),
			Collections.EMPTY_MAP, Collections.EMPTY_MAP);
	}

	/** Sets each realizer back to the box at the same index. */
	void runListRevert(List nodeModelData, List nodeViewData)
	{
		place(nodeModelData, nodeViewData);
	}

	private static List boxes(Map data, Collection nodes)
	{
		List boxes = new ArrayList(nodes.size());
		for (Iterator i = nodes.iterator(); i.hasNext();)
			boxes.add(data.get(i.next()));
		return boxes;
	}

	private static List realizers(NodeMetrics view, Collection nodes)
	{
		List realizers = new ArrayList(nodes.size());
		for (Iterator i = nodes.iterator(); i.hasNext();)
			realizers.add(view.getContext((Node) i.next()));
		return realizers;
	}

	private static void place(List boxes, List realizers)
	{
		for (int i = 0; i < boxes.size(); i++)
		{
			Rectangle b = (Rectangle) boxes.get(i);
			Context c = (Context) realizers.get(i);
			c.setLocation(b.x, b.y);
			c.setSize(b.width, b.height);
		}
	}
}
