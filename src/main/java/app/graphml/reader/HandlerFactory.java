package app.graphml.reader;

import app.graph.ui.NodeMetrics;

/**
 * Makes the handlers that read a graph element, the outer one and each inner one.
 */
public class HandlerFactory {
  public ElementHandler createGraphHandler( final NodeMetrics graph, final ParseContext context ) {
    return new GraphHandler( graph, context, this );
  }
}
