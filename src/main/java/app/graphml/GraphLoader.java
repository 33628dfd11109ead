package app.graphml;

import app.graph.ui.NodeMetrics;
import app.graphml.reader.ParserConfig;
import app.graphml.reader.XmlGraphReader;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;

/**
 * Loads a graph document from a file or a URL into a view graph.
 */
public class GraphLoader {
  /**
   * Reads the document at the given URL, or in the file of the given name, into the graph, which
   * takes the document's URL as its base URL. A relative URL is resolved against the graph's base
   * URL when it has one (an inner graph has its outer document's).
   */
  public void load( final NodeMetrics graph, final String url ) throws IOException {
    URL u;
    try {
      u = new URL( graph.getBaseUrl(), url );
    }
    catch ( final MalformedURLException e ) {
      u = new File( url ).toURI().toURL();
    }
    final InputStream in = u.openStream();
    try {
      graph.setBaseUrl( u );
      new XmlGraphReader( new ParserConfig( graph ) ).parseSource( new InputSource( in ) );
    }
    finally {
      in.close();
    }
  }

  /**
   * The color written as "#RRGGBB" or, with alpha, "#RRGGBBAA".
   */
  public static Color parseColor( final String color ) {
    final long value = Long.parseLong( color.substring( 1 ), 16 );
    if ( color.length() > 7 ) {
      return new Color( ( int ) ( value >> 24 ) & 0xff, ( int ) ( value >> 16 ) & 0xff,
          ( int ) ( value >> 8 ) & 0xff, ( int ) value & 0xff );
    }
    return new Color( ( int ) value );
  }
}
