package app.graphml.reader;

import app.graph.Edge;
import app.graph.Node;
import app.graph.ui.NodeMetrics;
import app.util.DebugLog;

import java.util.Map;

/**
 * Reads an edge element into an edge of the graph between the nodes whose ids its source and
 * target attributes give.
 */
public class EdgeHandler extends ElementHandler {
  protected NodeMetrics graph;
  protected Map nodesById;
  protected Edge edge;

  public EdgeHandler( final NodeMetrics graph, final Map nodesById ) {
    this.graph = graph;
    this.nodesById = nodesById;
  }

  public void reset() {
    super.reset();
    edge = null;
  }

  public void endElement() {
    final Node source = ( Node ) nodesById.get( attributes.get( "source" ) );
    final Node target = ( Node ) nodesById.get( attributes.get( "target" ) );
    if ( source == null || target == null ) {
      DebugLog.warn( "Edge between unknown nodes " + attributes.get( "source" ) + " and " + attributes.get( "target" ) );
      return;
    }
    edge = graph.createEdge( source, target );
  }

  public Object getResult() {
    return edge;
  }
}
