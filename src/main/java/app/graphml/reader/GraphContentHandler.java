package app.graphml.reader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Passes the SAX events of a document to element handlers: a top-level element to the handler
 * the parser config has for its name, any other element to the handler of the element around it,
 * or to the child handler that one registers for it.
 */
public class GraphContentHandler extends DefaultHandler {
  private final ParserConfig config;
  private final ArrayList handlers = new ArrayList();

  public GraphContentHandler( final ParserConfig config ) {
    this.config = config;
  }

  public void startElement( final String uri, final String localName, final String qName,
                            final Attributes atts ) {
    final String name = localName.length() > 0 ? localName : qName;
    ElementHandler handler;
    if ( handlers.isEmpty() ) {
      handler = config.getHandler( name );
    }
    else {
      final ElementHandler parent = top();
      parent.startElement( name );
      handler = parent.takeChildHandler( name );
    }
    if ( handler != null ) {
      final Map attributes = new HashMap();
      for ( int i = 0; i < atts.getLength(); i++ ) {
        final String key = atts.getLocalName( i ).length() > 0 ? atts.getLocalName( i ) : atts.getQName( i );
        attributes.put( key, atts.getValue( i ) );
      }
      handler.reset();
      handler.setAttributes( attributes );
      handlers.add( handler );
    }
  }

  public void endElement( final String uri, final String localName, final String qName ) {
    if ( handlers.isEmpty() ) {
      return;
    }
    final ElementHandler handler = top();
    if ( handler.depth > 0 ) {
      handler.endChildElement();
      return;
    }
    handler.endElement();
    handlers.remove( handlers.size() - 1 );
    if ( !handlers.isEmpty() ) {
      top().endChildElement();
    }
  }

  private ElementHandler top() {
    return ( ElementHandler ) handlers.get( handlers.size() - 1 );
  }
}
