package app.graphml.reader;

import app.util.DebugLog;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads an XML graph document by passing its SAX events to a
 * {@link GraphContentHandler} built from the current parser config.
 *
 * @see ContentHandler
 */
public class XmlGraphReader {
  private ParserConfig parserConfig;

  /**
   * Constructs a new reader without a parser config.
   */
  public XmlGraphReader() {
    this( null );
  }

  /**
   * Constructs a new reader with the given parser config.
   *
   * @see #setParserConfig(ParserConfig)
   */
  public XmlGraphReader( final ParserConfig parserConfig ) {
    setParserConfig( parserConfig );
  }

  /**
   * Parse the document read from the given reader.
   */
  public void parseReader( final Reader r ) throws IOException {
    final InputSource in = new InputSource( r );
    parseSource( in );
  }

  /**
   * Parse the graph from a source.
   */
  public void parseSource( final InputSource source ) throws IOException {
    try {
      final ContentHandler xmlHandler = new GraphContentHandler( parserConfig );
      parseInto( source, xmlHandler );
    }
    catch ( final ParserConfigurationException pce ) {
      DebugLog.trace( pce );
      throw new IOException
          ( "Could not initialize XML Parser: " + pce.getMessage() );
    }
    catch ( final SAXException se ) {
      DebugLog.trace( se );
      throw new IOException
          ( "An error occurred while parsing: " + se.getMessage() );
    }
  }

  /**
   * Actually parse the XML and fire XML events.
   * This method is called by {@link #parseSource(org.xml.sax.InputSource)}.
   */
  protected void parseInto( final InputSource source, final ContentHandler xmlHandler )
      throws IOException, ParserConfigurationException, SAXException {
    SaxParsing.parse( source, xmlHandler );
  }

  /**
   * Get the parser config of this reader.
   *
   * @return the parser config object.
   * @see app.graphml.reader.ParserConfig
   */
  public ParserConfig getParserConfig() {
    return parserConfig;
  }

  /**
   * Set the parser configuration to be used when parsing.
   *
   * @see app.graphml.reader.ParserConfig
   */
  public void setParserConfig( final ParserConfig config ) {
    parserConfig = config;
  }

}
