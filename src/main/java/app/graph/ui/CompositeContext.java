package app.graph.ui;

/**
 * A node realizer made of several realizers of which one, the current one, shows. The composite
 * has the box of its current realizer; moving or sizing it moves or sizes all of them.
 */
public class CompositeContext extends Context
{
	private final Context[] contexts;
	private Context current;

	/** The first of the given realizers is the current one. */
	public CompositeContext(Context[] contexts)
	{
		this.contexts = contexts;
		setCurrentContext(contexts[0]);
	}

	public int getContextCount()
	{
		return contexts.length;
	}

	public Context getContext(int i)
	{
		return contexts[i];
	}

	public void setContext(int i, Context c)
	{
		contexts[i] = c;
	}

	public Context getCurrentContext()
	{
		return current;
	}

	/** Makes the given realizer the current one; the composite shows its box. */
	public void setCurrentContext(Context c)
	{
		current = c;
	}

	public double getX()
	{
		return current.getX();
	}

	public double getY()
	{
		return current.getY();
	}

	public double getWidth()
	{
		return current.getWidth();
	}

	public double getHeight()
	{
		return current.getHeight();
	}

	public void setLocation(double x, double y)
	{
		for (int i = 0; i < contexts.length; i++)
			contexts[i].setLocation(x, y);
	}

	public void setSize(double width, double height)
	{
		for (int i = 0; i < contexts.length; i++)
			contexts[i].setSize(width, height);
	}
}
