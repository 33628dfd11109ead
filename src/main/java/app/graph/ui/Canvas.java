package app.graph.ui;

import app.graph.NodeCursor;
import d.graph.GraphListener;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The view: a Swing component that shows a view graph.
 */
public class Canvas extends JComponent
{
	private NodeMetrics graph;
	private final Renderer renderer = new DefaultRenderer();
	private final List drawables = new ArrayList();
	private final Map handles = new HashMap();
	private final MouseHandler mouseHandler = new MouseHandler();
	private Transform transform = new Transform(0, 0, 1);
	private BaseTool tool;
	private Interaction interaction;
	// the graph's events (a removed edge, a realizer asking to be redrawn) repaint the view
	private final GraphListener repainter = e -> repaint();

	public Canvas(NodeMetrics graph)
	{
		this.graph = graph;
		if (graph != null)
			graph.addGraphListener(repainter);
		setForeground(Color.black);
		setBackground(Color.white);
	}

	public NodeMetrics getModel()
	{
		return graph;
	}

	/** Shows another graph; fires the property "model". */
	public void setModel(NodeMetrics graph)
	{
		NodeMetrics old = this.graph;
		if (old != null)
			old.removeGraphListener(repainter);
		this.graph = graph;
		graph.addGraphListener(repainter);
		firePropertyChange("model", old, graph);
		repaint();
	}

	/** Shows the graph's current state. */
	public void update()
	{
		repaint();
	}

	public void setTransform(Transform transform)
	{
		this.transform = transform;
		repaint();
	}

	/** The tool that takes this view's pointer events; the view listens to the mouse while it has one. */
	public void setTool(BaseTool tool)
	{
		if (this.tool != null)
			BaseTool.install(this.tool, null);
		this.tool = tool;
		interaction = null;
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseHandler);
		if (tool != null)
		{
			BaseTool.install(tool, this);
			addMouseListener(mouseHandler);
			addMouseMotionListener(mouseHandler);
		}
	}

	public void addDrawable(Drawable d)
	{
		drawables.add(d);
		repaint();
	}

	public void removeDrawable(Drawable d)
	{
		drawables.remove(d);
		repaint();
	}

	public void addDrawable(AnimationHandle h)
	{
		DrawableWrapper w = new DrawableWrapper(h);
		handles.put(h, w);
		addDrawable(w);
	}

	public void removeDrawable(AnimationHandle h)
	{
		Drawable w = (Drawable) handles.remove(h);
		if (w != null)
			removeDrawable(w);
	}

	/**
	 * Shows the popup over the view. While it shows, the view listens to the mouse; what it
	 * started listening to for the popup is removed when the popup hides.
	 */
	public void showPopup(JPopupMenu popup, int x, int y)
	{
		boolean motion = !Arrays.asList(getMouseMotionListeners()).contains(mouseHandler);
		boolean mouse = !Arrays.asList(getMouseListeners()).contains(mouseHandler);
		if (motion)
			addMouseMotionListener(mouseHandler);
		if (mouse)
			addMouseListener(mouseHandler);
		popup.addPopupMenuListener(new PopupRecorder(this, popup, motion, mouse));
		popup.show(this, x, y);
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(getBackground());
		g2.fillRect(0, 0, getWidth(), getHeight());
		transform.apply(g2);
		if (graph != null)
			renderer.render(g2, graph);
		for (Iterator i = drawables.iterator(); i.hasNext();)
			((Drawable) i.next()).draw(g2);
		g2.dispose();
	}

	/** The node realizer whose box holds the point, the topmost first, or null. */
	Context contextAt(double x, double y)
	{
		Context hit = null;
		for (NodeCursor c = graph.nodes(); c.ok(); c.next())
		{
			Context ctx = graph.getContext(c.node());
			if (x >= ctx.getX() && y >= ctx.getY() && x <= ctx.getX() + ctx.getWidth()
				&& y <= ctx.getY() + ctx.getHeight())
				hit = ctx;
		}
		return hit;
	}

	static JComponent getComponent(Canvas canvas)
	{
		return canvas;
	}

	static MouseAdapter mouseHandler(Canvas canvas)
	{
		return canvas.mouseHandler;
	}

	static void endInteraction(Canvas canvas, Interaction interaction)
	{
		if (canvas.interaction == interaction)
			canvas.interaction = null;
	}

	// a move is offered to the interaction's handleMove first; presses, drags, releases, exits and
	// moves no handler took go to its handlePress
	private class MouseHandler extends MouseAdapter
	{
		private void dispatch(MouseEvent e, boolean move)
		{
			double x = transform.toGraphX(e.getX()), y = transform.toGraphY(e.getY());
			if (interaction == null && tool != null)
				interaction = tool.startInteraction(contextAt(x, y), Canvas.this, x, y, transform);
			if (interaction == null)
				return;
			MouseEvent2 p = new MouseEvent2(e, x, y);
			if (!move || !interaction.handleMove(p))
				interaction.handlePress(p);
		}

		public void mousePressed(MouseEvent e)
		{
			dispatch(e, false);
		}

		public void mouseReleased(MouseEvent e)
		{
			dispatch(e, false);
		}

		public void mouseMoved(MouseEvent e)
		{
			dispatch(e, true);
		}

		public void mouseExited(MouseEvent e)
		{
			dispatch(e, false);
		}

		public void mouseDragged(MouseEvent e)
		{
			dispatch(e, false);
		}
	}
}
