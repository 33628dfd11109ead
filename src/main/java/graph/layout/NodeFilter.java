/*
 * Extends NodeSource with a per-candidate acceptance test and access to its Graph.
 */
package graph.layout;

interface NodeFilter extends NodeSource {

	public abstract boolean accepts(Candidate candidate);

	public abstract Graph getSource();
}
