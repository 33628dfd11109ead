/*
 * Builds an edge when its element ends: endElement looks up the source and target ids among the
 * nodes registered so far, creates the edge, and adds one label per label element. The label
 * parsers gather during startElement, and reset clears them for the next edge.
 */
package app.graphml.reader;

import app.graph.Edge;
import app.graph.Node;
import app.graph.ui.EdgeLabel;
import app.graph.ui.Event;
import app.graph.ui.NodeMetrics;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads an edge element into an edge of the graph between the nodes whose ids its source and
 * target attributes give, with a label for each of its label elements.
 */
public class EdgeHandler extends ElementHandler {
  protected NodeMetrics graph;
  protected Map nodesById;
  protected Edge edge;
  protected List labels = new ArrayList();

  public EdgeHandler( final NodeMetrics graph, final Map nodesById ) {
    this.graph = graph;
    this.nodesById = nodesById;
  }

  public void reset() {
    super.reset();
    edge = null;
    labels.clear();
  }

  public void startElement( final String name ) {
    // This runs before super.startElement so that depth is still 0 for a direct child label.
    addLabelHandler( name, labels );
    super.startElement( name );
  }

  public void endElement() {
    final Node source = ( Node ) nodesById.get( attributes.get( "source" ) );
    final Node target = ( Node ) nodesById.get( attributes.get( "target" ) );
    // A missing or unregistered id skips the edge with a warning, so getResult gives null.
    if ( source == null || target == null ) {
      DebugLog.warn( "Edge between unknown nodes " + attributes.get( "source" ) + " and " + attributes.get( "target" ) );
      return;
    }
    edge = graph.createEdge( source, target );
    final Event realizer = graph.getRealizer( edge );
    for ( int i = 0; i < labels.size(); i++ ) {
      final EdgeLabel label = new EdgeLabel( "" );
      // The label joins the realizer before its parsed attributes are applied.
      realizer.addLabel( label );
      ( ( LabelAttributeParser ) labels.get( i ) ).applyLabelAttributes( label );
    }
  }

  public Object getResult() {
    return edge;
  }
}
