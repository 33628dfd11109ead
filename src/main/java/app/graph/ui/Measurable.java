package app.graph.ui;

/**
 * Marks a renderer that sizes a label from its laid-out text lines and icon, and can grow a
 * rectangle to the label and test points against it.
 */
public interface Measurable
{
}
