/*
 * Builds a node that may own an inner graph: a graph element nested in the node, a graph loaded
 * from a graphUrl attribute, or a group marked by isGroup. startElement creates a folder node and
 * passes the nested graph's content to a child handler. endElement then finishes that node, loads
 * the URL graph, creates a group node, or falls back to plain node handling. The first such node's
 * context becomes the shared template copied onto later ones. Nodes with a gid attribute are
 * collected into per-group lists in the shared ParseContext.
 */
package app.graphml.reader;

import app.geom.BorderInsets;
import app.graph.Node;
import app.graph.NodeList;
import app.graph.ui.CompositeContext;
import app.graph.ui.Context;
import app.graph.ui.NodeMetrics;
import app.graph.ui.grouping.AutoBoundsContext;
import app.graph.ui.grouping.GraphHierarchy;
import app.graph.ui.grouping.GroupNodeContext;
import app.graphml.GraphLoader;

import java.io.IOException;
import java.util.Map;

/**
 * A node handler for nodes that hold an inner graph, either given inline,
 * referenced by a URL or declared as a group.
 * The result is the node that holds the inner graph, if one was created.
 *
 * @see app.graph.Node
 */
public class NestedGraphHandler extends NodeHandler {
  protected HandlerFactory handlerFactory;
  /**
   * Node that holds the inner graph or group for the current element; null for a plain node and
   * cleared by reset, so one handler can serve many elements.
   */
  protected Node innerGraphNode;
  protected ParseContext context;

  public NestedGraphHandler(final NodeMetrics graph, final Map nodesById, final ParseContext context,
                            final HandlerFactory handlerFactory) {
    super(graph, nodesById);
    this.handlerFactory = handlerFactory;
    this.context = context;
  }

  public void reset() {
    super.reset();
    innerGraphNode = null;
  }

  public void startElement( final String name ) {
    // Only a graph element at depth 0 starts an inner graph. Its handler is registered under the
    // node's id and receives that element's content. Without a GraphHierarchy for the builder,
    // nothing is created here.
    if ( depth == 0 && "graph".equals( name ) ) {
      final GraphHierarchy factory = GraphHierarchy
          .forGraph( builder );
      if ( factory != null ) {
        innerGraphNode = factory.createFolderNode( builder );
        NodeMetrics innerGraph = factory.getInnerGraph( innerGraphNode );
        ElementHandler innerGraphHandler = handlerFactory.createGraphHandler( innerGraph, context );
        context.graphHandlers.put( attributes.get( "id" ), innerGraphHandler );
        addChildHandler( name, innerGraphHandler );
      }
    }
    super.startElement( name );
  }

  public void endElement() {
    final String graphURL = ( String ) attributes.get( "graphUrl" );
    // The URL is loaded only when no nested graph element created a node. On an IOException the
    // node is removed and the element is handled as a group or plain node instead.
    if ( graphURL != null && innerGraphNode == null ) {
      final GraphHierarchy factory = GraphHierarchy
          .forGraph( builder );
      if ( factory != null ) {
        innerGraphNode = builder.createNode();
        factory.convertToFolderNode( innerGraphNode );
        final NodeMetrics innerGraph = factory.getInnerGraph( innerGraphNode );
        try {
          new GraphLoader().load( innerGraph, graphURL );
        } catch ( final IOException ioe ) {
          System.err.println( "Could not load inner graph " + ioe );
          builder.removeNode( innerGraphNode );
          innerGraphNode = null;
        }
      }
    }
    if ( innerGraphNode != null ) { //ok, we finished a graph
      GraphHierarchy factory = GraphHierarchy
          .forGraph( builder );
      // The first node becomes the template; later ones get copies of its context plus defaults.
      if ( templateContext != null ) {
        clearAttributes();
        applyCopyTo( innerGraphNode, templateContext );
        applyDefaults( builder.getContext( innerGraphNode ) );
      }
      else {
        templateContext = builder.getContext( innerGraphNode );
        clearAttributes();
      }
      nodesById.put( attributes.get( "id" ), innerGraphNode );
    }
    else {
      // isGroup counts as set for "1" or for a value that getBoolean reads as true.
      if ( attributes.containsKey( "isGroup" ) && ( "1".equals( attributes.get( "isGroup" ) ) || getBoolean( "isGroup" ) ) ) {
        GraphHierarchy factory = GraphHierarchy
            .forGraph( builder );
        if ( factory != null ) {
          Node groupNode = factory.createGroupNode( builder );
          innerGraphNode = factory.prepareGroupNode( groupNode );

          if ( templateContext != null ) {
            clearAttributes();
            applyCopyTo( innerGraphNode, templateContext );
            applyDefaults( builder.getContext( innerGraphNode ) );
          }
          else {
            templateContext = builder.getContext( innerGraphNode );
            clearAttributes();
            applyDefaults( templateContext );
          }
          nodesById.put( attributes.get( "id" ), innerGraphNode );
        }
        else
          super.endElement();
      }
      else
        super.endElement();
    }
    // Nodes sharing a gid are gathered into one NodeList, created on first use.
    Object groupId = attributes.get( "gid" );
    if ( groupId != null ) {
      NodeList g = ( NodeList ) context.groups.get( groupId );
      if ( g == null ) {
        g = new NodeList();
        context.groups.put( groupId, g );
      }
      g.add( getResult() );
    }
  }

  /**
   * Works on the current context of a composite. Border insets are passed in top, bottom, left,
   * right order, and considerLabels is only ever switched on, never off.
   */
  void applyDefaults( Context n ) {
    if ( n instanceof CompositeContext )
      n = ( ( CompositeContext ) n ).getCurrentContext();
    if ( n instanceof GroupNodeContext )
      ( ( GroupNodeContext ) n ).setBorderInsets( new BorderInsets( graphAttributes.getDouble( "topBorderInset" ),
          graphAttributes.getDouble( "bottomBorderInset" ),
          graphAttributes.getDouble( "leftBorderInset" ),
          graphAttributes.getDouble( "rightBorderInset" ) ) );
    if ( n instanceof AutoBoundsContext ) {
      AutoBoundsContext rn = ( AutoBoundsContext ) n;
      boolean autoSize = graphAttributes.getBoolean( "considerLabels" );
      if ( autoSize )
        rn.setConsiderLabels( autoSize );
    }
  }

  /**
   * For a composite, every contained context is replaced by a copy built from the template;
   * otherwise the single context is replaced.
   */
  void applyCopyTo( final Node target, Context template ) {
    if ( builder.getContext( target ) instanceof CompositeContext ) {
      final CompositeContext group = ( CompositeContext ) builder.getContext( target );

      Context groupContent = group.getCurrentContext();
      for ( int i = 0; i < group.getContextCount(); i++ ) {
        Context oldContext = group.getContext( i );
        Context newContext = oldContext.createCopy( template );
        group.setContext( i, newContext );
        // Keeps the current context pointing at the copy of the previously current one, not at the
        // discarded original.
        if ( oldContext == groupContent )
          group.setCurrentContext( group.getContext( i ) );
      }
      return;
    }

    builder.setContext( target, builder.getContext( target ).createCopy( template ) );
  }

  /**
   * Returns the inner-graph or group node when one exists, otherwise the plain node from the base
   * handler.
   */
  public Object getResult() {
    if ( innerGraphNode != null )
      return innerGraphNode;
    return super.getResult();
  }
}
