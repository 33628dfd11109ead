package app.graph.ui;

import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

/**
 * A path that edge realizers append their drawn paths to, each as a path of its own.
 */
public class PathBuilder extends Path2D.Double
{
	public void append(PathIterator pi)
	{
		append(pi, false);
	}
}
