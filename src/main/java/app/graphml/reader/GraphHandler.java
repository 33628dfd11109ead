package app.graphml.reader;

import app.graph.ui.NodeMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a graph element into a view graph: its node elements through a
 * {@link NestedGraphHandler}, its edge elements through an {@link EdgeHandler}.
 * The graph element's attributes are the graph attributes of its nodes.
 */
public class GraphHandler extends ElementHandler {
  protected NodeMetrics graph;
  protected NodeHandler nodeHandler;
  protected EdgeHandler edgeHandler;

  public GraphHandler( final NodeMetrics graph, final ParseContext context, final HandlerFactory factory ) {
    this.graph = graph;
    final Map nodesById = new HashMap();
    nodeHandler = new NestedGraphHandler( graph, nodesById, context, factory );
    nodeHandler.graphAttributes = this;
    edgeHandler = new EdgeHandler( graph, nodesById );
  }

  public void startElement( final String name ) {
    if ( depth == 0 && "node".equals( name ) ) {
      addChildHandler( name, nodeHandler );
    }
    else if ( depth == 0 && "edge".equals( name ) ) {
      addChildHandler( name, edgeHandler );
    }
    super.startElement( name );
  }

  /**
   * A child element ended; if it was a node, its node exists now and takes its labels.
   */
  public void endChildElement() {
    super.endChildElement();
    if ( depth == 0 ) {
      nodeHandler.addLabels();
    }
  }

  public Object getResult() {
    return graph;
  }
}
