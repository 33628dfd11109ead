package app.graph.ui;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The path calculator of the default context: a straight polyline through the bends.
 */
public class DefaultPathCalculator implements PathCalculator
{
	public byte calculatePath(Event realizer, GeneralPath path, Point2D src, Point2D tgt)
	{
		return EdgePaths.calculatePolyline(realizer, path, src, tgt);
	}
}
