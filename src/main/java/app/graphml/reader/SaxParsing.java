package app.graphml.reader;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a document with the JDK's SAX parser and sends its events to a content handler; a fatal
 * error ends the parse with its SAXParseException.
 */
public class SaxParsing {
  public static void parse( final InputSource source, final ContentHandler handler )
      throws IOException, ParserConfigurationException, SAXException {
    final SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware( true );
    final XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setContentHandler( handler );
    reader.setErrorHandler( new DefaultHandler() );
    reader.parse( source );
  }
}
