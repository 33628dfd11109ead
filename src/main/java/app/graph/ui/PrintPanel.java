package app.graph.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import javax.swing.JPanel;

/**
 * The content to print: a view's graph on one page, its top-left corner at the page's printable
 * corner. When printing is done, the panel fires the property "printed".
 */
class PrintPanel extends JPanel implements Printable
{
	final PrintSetup setup;
	private final Canvas view;
	private final Renderer renderer = new DefaultRenderer();

	PrintPanel(Canvas view, PrintSetup setup)
	{
		this.view = view;
		this.setup = setup;
	}

	public int print(Graphics g, PageFormat format, int page)
	{
		if (page > 0)
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g.create();
		Rectangle bounds = view.getModel().getBounds();
		g2.translate(format.getImageableX() - bounds.x, format.getImageableY() - bounds.y);
		renderer.render(g2, view.getModel());
		g2.dispose();
		return PAGE_EXISTS;
	}
}
