package app.graph.layout;

import app.geom.Point;
import app.geom.Rectangle;
import graph.layout.GraphModel;
import graph.layout.NodeWrapper;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The node data of a laid-out model: for each graph node, the box the layout gives it.
 */
public class Key extends HashMap
{
	public Key(GraphModel model)
	{
		for (Iterator i = model.getNodes().iterator(); i.hasNext();)
		{
			NodeWrapper w = (NodeWrapper) i.next();
			Point p = model.getPosition(w);
			put(w.getNode(), new Rectangle(p.x, p.y, w.getWidth(), w.getHeight()));
		}
	}
}
