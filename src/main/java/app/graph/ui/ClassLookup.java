package app.graph.ui;

import java.awt.geom.Point2D;

/**
 * An edge realizer bound to a context of the ContextRegistry: the context's PathCalculator draws
 * its path and the context's bend handler (PathStats) inserts and removes its bends. A new realizer
 * has the registry's default context; ContextRegistry.bindContext binds another.
 */
public class ClassLookup extends Event
{
	private static final ContextRegistry REGISTRY = new ContextRegistry(new ContextRegistryBuilder());

	private PathContext context;

	public ClassLookup()
	{
		this.context = REGISTRY.getContext();
	}

	/** Copies src, and its context when src is a ClassLookup. */
	public ClassLookup(Event src)
	{
		super(src);
		this.context = src instanceof ClassLookup ? ((ClassLookup) src).context : REGISTRY.getContext();
	}

	/** The one registry of contexts that programs use. */
	public static ContextRegistry getRegistry()
	{
		return REGISTRY;
	}

	public Event createCopy(Event src)
	{
		return new ClassLookup(src);
	}

	static PathContext contextOf(ClassLookup realizer)
	{
		return realizer.context;
	}

	static void attach(ClassLookup realizer, PathContext context)
	{
		realizer.context = context;
	}

	/** Drops the computed path, so that the next use draws it with the current context. */
	public void release()
	{
		setDirty();
	}

	/** Has the context's bend handler create a bend at (x, y), after (0) or before (1) bend. */
	public Node insertPoint(double x, double y, Node bend, int location)
	{
		return context.handler.createAndAdd(this, path, x, y, bend, location);
	}

	/** Has the context's bend handler insert n after (0) or before (1) bend. */
	public void insertPointAt(Node n, Node bend, int location)
	{
		context.handler.moveItem(this, path, n, bend, location);
	}

	/** Has the context's bend handler add a bend at (x, y) in the segment hit there. */
	public Node insertPointNear(double x, double y)
	{
		return context.handler.findItemAt(this, path, x, y);
	}

	/** Has the context's bend handler remove n. */
	public Node removePoint(Node n)
	{
		return context.handler.removeItem(this, path, n);
	}

	protected byte routeStyle(Point2D src, Point2D tgt)
	{
		return context.calculator.calculatePath(this, model, src, tgt);
	}
}
