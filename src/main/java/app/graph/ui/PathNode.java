package app.graph.ui;

/**
 * A component of a path context, stored by ContextRegistry and handed out by type.
 */
public interface PathNode
{
}
