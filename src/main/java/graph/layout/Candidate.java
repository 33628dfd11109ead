package graph.layout;

/**
 * A layout node as a NodeFilter judges it.
 */
interface Candidate
{
}
