package app.graph.ui;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Computes the drawn path of an edge realizer that a path context is bound to (ClassLookup).
 */
public interface PathCalculator
{
	/**
	 * Appends the path from src through the realizer's bends to tgt to path.
	 * @return the route style used, one of the EdgePaths constants.
	 */
	byte calculatePath(Event realizer, GeneralPath path, Point2D src, Point2D tgt);
}
