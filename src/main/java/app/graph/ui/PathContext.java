package app.graph.ui;

/**
 * A named set of components that ContextRegistry stores and binds to edge realizers. Each
 * component may be null, except the calculator and the bend handler (handler) of a registered
 * context.
 */
final class PathContext
{
	final String name;
	PathSettings settings;
	HeuristicFunction heuristic;
	PathGrid grid;
	PathResult result;
	PathNode node;
	PathCalculator calculator;
	PathPolicy policy;
	PathFilter filter;
	PathQueue queue;
	PathCost cost;
	PathStats handler;
	PathOptions options;
	PathRequest request;
	Listener listener;
	PathListener pathListener;
	PathSolver solver;

	PathContext(String name)
	{
		this.name = name;
	}
}
