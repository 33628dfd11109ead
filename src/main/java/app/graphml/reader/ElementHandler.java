package app.graphml.reader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles one element of a graph document at a time. The {@link GraphContentHandler} resets it,
 * gives it the element's attributes, tells it when a child element starts and ends and when the
 * element itself ends. A handler may hand a child element, with all it holds, on to a child
 * handler registered for it while the child starts.
 */
public class ElementHandler {
  protected Map attributes = new HashMap();
  /** The number of open child elements: 0 while a direct child starts. */
  protected int depth;
  private final Map childHandlers = new HashMap();

  /**
   * Prepares the handler for the next element.
   */
  public void reset() {
    attributes = new HashMap();
    depth = 0;
    childHandlers.clear();
  }

  public void setAttributes( final Map attributes ) {
    this.attributes = attributes;
  }

  /**
   * The value of the attribute, or "" if the element does not have it.
   */
  public String getString( final String name ) {
    final Object value = attributes.get( name );
    return value == null ? "" : value.toString();
  }

  /**
   * The value of the attribute as an int; 0 if the element does not have it.
   */
  public int getInt( final String name ) {
    final String value = getString( name ).trim();
    return value.length() == 0 ? 0 : Integer.parseInt( value );
  }

  /**
   * The value of the attribute as a double; 0 if the element does not have it.
   */
  public double getDouble( final String name ) {
    final String value = getString( name ).trim();
    return value.length() == 0 ? 0 : Double.parseDouble( value );
  }

  /**
   * True if the value of the attribute is "true", in any case.
   */
  public boolean getBoolean( final String name ) {
    return Boolean.valueOf( getString( name ).trim() ).booleanValue();
  }

  /**
   * A child element of the given name starts.
   */
  public void startElement( final String name ) {
    depth++;
  }

  /**
   * A child element ends.
   */
  public void endChildElement() {
    depth--;
  }

  /**
   * The handled element ends. A handler of attributes alone has nothing more to do.
   */
  public void endElement() {
  }

  /**
   * Gives a label element directly inside this element its own parser, kept in labels.
   */
  protected void addLabelHandler( final String name, final List labels ) {
    if ( depth == 0 && "label".equals( name ) ) {
      final LabelAttributeParser label = new LabelAttributeParser();
      labels.add( label );
      addChildHandler( name, label );
    }
  }

  /**
   * Hands the child element of the given name that starts now on to the given handler.
   */
  public void addChildHandler( final String name, final ElementHandler handler ) {
    childHandlers.put( name, handler );
  }

  ElementHandler takeChildHandler( final String name ) {
    return ( ElementHandler ) childHandlers.remove( name );
  }

  /**
   * What the handler made of its element; here the element's attributes.
   */
  public Object getResult() {
    return attributes;
  }
}
