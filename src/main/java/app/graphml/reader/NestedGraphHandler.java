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
  protected HandlerFactory loader;
  protected Node innerGraphNode;
  protected ParseContext context;

  public NestedGraphHandler(final NodeMetrics p, final Map o_map, final ParseContext context,
                            final HandlerFactory loader) {
    super(p, o_map);
    this.loader = loader;
    this.context = context;
  }

  public void reset() {
    super.reset();
    innerGraphNode = null;
  }

  public void startElement( final String uri ) {
    if ( depth == 0 && "graph".equals( uri ) ) {
      final GraphHierarchy factory = GraphHierarchy
          .forGraph( builder );
      if ( factory != null ) {
        innerGraphNode = factory.createFolderNode( builder );
        NodeMetrics p_inner = ( NodeMetrics ) factory.getInnerGraph( innerGraphNode );
        ElementHandler loader_inner = ( ElementHandler ) loader.createGraphHandler( p_inner, context );
        context.graphHandlers.put( attributes.get( "id" ), loader_inner );
        addChildHandler( uri, loader_inner );
      }
    }
    super.startElement( uri );
  }

  public void endElement() {
    final String graphURL = ( String ) attributes.get( "graphUrl" );
    if ( graphURL != null && innerGraphNode == null ) {
      final GraphHierarchy factory = GraphHierarchy
          .forGraph( builder );
      if ( factory != null ) {
        innerGraphNode = builder.createNode();
        factory.convertToFolderNode( innerGraphNode );
        final NodeMetrics p_inner = ( NodeMetrics ) factory.getInnerGraph( innerGraphNode );
        try {
          GraphLoader o_inner = new GraphLoader();
          o_inner.load( p_inner, graphURL );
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
      if ( attributes.containsKey( "isGroup" ) && ( "1".equals( attributes.get( "isGroup" ) ) || getBoolean( "isGroup" ) ) ) {
        GraphHierarchy factory = GraphHierarchy
            .forGraph( builder );
        if ( factory != null ) {
          Node dummy = factory.createGroupNode( builder );
          innerGraphNode = factory.prepareGroupNode( dummy );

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

  void applyCopyTo( final Node target, Context templateNode ) {
    if ( builder.getContext( target ) instanceof CompositeContext ) {
      final CompositeContext group = ( CompositeContext ) builder.getContext( target );

      Context groupContent = group.getCurrentContext();
      for ( int i = 0; i < group.getContextCount(); i++ ) {
        Context oldGroupNode = group.getContext( i );
        Context newGroupNode = oldGroupNode.createCopy( templateNode );
        group.setContext( i, newGroupNode );
        if ( oldGroupNode == groupContent )
          group.setCurrentContext( group.getContext( i ) );
      }
      return;
    }

    builder.setContext( target, builder.getContext( target ).createCopy( templateNode ) );
  }

  public Object getResult() {
    if ( innerGraphNode != null )
      return innerGraphNode;
    return super.getResult();
  }
}
