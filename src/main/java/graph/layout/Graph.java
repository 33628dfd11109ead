package graph.layout;

/**
 * The graph a layout works on: the source of its nodes.
 */
interface Graph extends NodeSource
{
}
