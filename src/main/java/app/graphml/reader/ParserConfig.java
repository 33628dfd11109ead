package app.graphml.reader;

import app.graph.ui.NodeMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The handlers of the top-level elements of a document, by element name, and the context they
 * share. The graph element is read into the given graph.
 */
public class ParserConfig {
  private final Map handlers = new HashMap();
  private final ParseContext context = new ParseContext();

  public ParserConfig( final NodeMetrics graph ) {
    handlers.put( "graph", new HandlerFactory().createGraphHandler( graph, context ) );
  }

  public ElementHandler getHandler( final String name ) {
    return ( ElementHandler ) handlers.get( name );
  }

  public ParseContext getContext() {
    return context;
  }
}
