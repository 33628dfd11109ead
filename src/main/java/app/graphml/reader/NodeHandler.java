package app.graphml.reader;

import app.graph.Node;
import app.graph.ui.Context;
import app.graph.ui.NodeMetrics;
import app.graph.ui.TextHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Reads a node element into a node of the builder graph: the node's realizer takes the
 * attributes x, y, width and height, and the node is registered by its id. The realizer of the
 * first node is the template of the later ones: each starts as a copy of it. Each label element
 * becomes a label of the node once the node exists.
 */
public class NodeHandler extends ElementHandler {
  private static final List REALIZER_ATTRIBUTES = Arrays.asList( new String[]{ "x", "y", "width", "height" } );

  protected NodeMetrics builder;
  protected Map nodesById;
  protected Context templateContext;
  /** The handler of the graph element that holds the nodes. */
  protected ElementHandler graphAttributes;
  protected Node node;
  /** The parsers of the node's label elements, not yet applied. */
  protected List labels = new ArrayList();

  public NodeHandler( final NodeMetrics builder, final Map nodesById ) {
    this.builder = builder;
    this.nodesById = nodesById;
  }

  public void reset() {
    super.reset();
    node = null;
    labels.clear();
  }

  public void startElement( final String name ) {
    addLabelHandler( name, labels );
    super.startElement( name );
  }

  /**
   * Gives the node read last, of whatever kind, the labels of its label elements, once.
   */
  public void addLabels() {
    for ( int i = 0; i < labels.size(); i++ ) {
      final Context context = builder.getContext( ( Node ) getResult() );
      final TextHost label = new TextHost( context );
      context.addLabel( label );
      ( ( LabelAttributeParser ) labels.get( i ) ).applyLabelAttributes( label );
    }
    labels.clear();
  }

  public void endElement() {
    node = builder.createNode();
    Context context = builder.getContext( node );
    if ( templateContext != null ) {
      context = context.createCopy( templateContext );
      builder.setContext( node, context );
    }
    else {
      templateContext = context;
    }
    context.setLocation( attributes.containsKey( "x" ) ? getDouble( "x" ) : context.getX(),
        attributes.containsKey( "y" ) ? getDouble( "y" ) : context.getY() );
    context.setSize( attributes.containsKey( "width" ) ? getDouble( "width" ) : context.getWidth(),
        attributes.containsKey( "height" ) ? getDouble( "height" ) : context.getHeight() );
    nodesById.put( attributes.get( "id" ), node );
  }

  /**
   * Drops the realizer attributes: the node keeps the realizer it was given.
   */
  public void clearAttributes() {
    attributes.keySet().removeAll( REALIZER_ATTRIBUTES );
  }

  public Object getResult() {
    return node;
  }
}
