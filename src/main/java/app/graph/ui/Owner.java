package app.graph.ui;

/**
 * The owner a view state belongs to.
 */
public interface Owner
{
}
