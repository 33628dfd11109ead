package app.graph.ui;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import javax.swing.CellRendererPane;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

/**
 * Scratch objects of the renderers, one set per thread, reused from call to call.
 */
final class RenderScratch
{
	private static final ThreadLocal<RenderScratch> SCRATCH = ThreadLocal.withInitial(RenderScratch::new);

	final double[] offsetBuffer = new double[2];
	final double[] buffer = new double[2];
	final Rectangle2D.Double rect = new Rectangle2D.Double();
	final Line2D.Double line = new Line2D.Double();
	final JLabel label = new JLabel();
	final JEditorPane editorPane = new JEditorPane("text/html", "");
	/** Paints the HTML components without adding them to a window. */
	final CellRendererPane rendererComponent = new CellRendererPane();

	static RenderScratch get()
	{
		return SCRATCH.get();
	}
}
