package app.graph.ui;

/**
 * The information a view state carries.
 */
public interface Info
{
}
