package app.graph.ui;

/**
 * Marks a renderer that paints a label in the label's own style: its font, colours, icon and
 * alignment, and HTML text.
 */
public interface Styled
{
}
