/*
 * Loads a graph document into a NodeMetrics graph and lets a LayoutAction place its nodes through
 * a Canvas built on that graph. It prints each node's first label and box, routes the edges with
 * PathRouter and prints each path, then paints the view into an image. The order matters: boxes
 * are printed after the layout, paths after routing, and the picture size is read from the bounds
 * once both have run.
 */
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.ui.Canvas;
import app.graph.ui.Context;
import app.graph.ui.LayoutAction;
import app.graph.ui.NodeMetrics;
import app.graphml.GraphLoader;
import app.layout.routing.PathRouter;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Reads a graph document, lays it out, routes its edges, paints it with its labels and writes the
 * drawing to a PNG file. Arguments: the document (default example/graph.xml) and the PNG file
 * (default target/example.png).
 */
public class GraphExample
{
	public static void main(String[] args) throws Exception
	{
		File in = new File(args.length > 0 ? args[0] : "example/graph.xml");
		File out = new File(args.length > 1 ? args[1] : "target/example.png");

		NodeMetrics graph = new NodeMetrics();
		new GraphLoader().load(graph, in.getPath());
		System.out.println("read " + graph.nodeCount() + " nodes and " + graph.edgeCount() + " edges from " + in);

		Canvas view = new Canvas(graph);
		new LayoutAction(view).performAction(view);
		for (NodeCursor c = graph.nodes(); c.ok(); c.next())
		{
			Node n = c.node();
			Context realizer = graph.getContext(n);
			// A node with no labels prints a fixed text instead of reading label 0.
			String name = realizer.labelCount() > 0 ? realizer.getLabel(0).getText() : "without label";
			System.out.println("node " + name + " at " + graph.getRectangle(n));
		}

		new PathRouter().route(graph);
		for (EdgeCursor c = graph.edges(); c.ok(); c.next())
		{
			Edge e = c.edge();
			System.out.println("edge routed along " + graph.getPathList(e));
		}

		java.awt.Rectangle bounds = graph.getBounds();
		// The image reaches from the origin to the right and bottom of the drawing plus a margin
		// of 20, so bounds (10, 5, 300, 200) give 330 by 225.
		int width = bounds.x + bounds.width + 20, height = bounds.y + bounds.height + 20;
		// The view sits in no window, so it needs this size before paint fills its background over
		// the whole image.
		view.setSize(width, height);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		view.paint(g);
		g.dispose();
		// The absolute form gives even a bare file name a parent directory, and that directory is
		// created when it is missing.
		out.getAbsoluteFile().getParentFile().mkdirs();
		ImageIO.write(image, "png", out);
		System.out.println("wrote " + width + "x" + height + " drawing to " + out);
	}
}
