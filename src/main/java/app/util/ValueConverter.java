package app.util;

/**
 * Turns the text of a value back into the value.
 */
public class ValueConverter {
  private static final ValueConverter DEFAULT = new ValueConverter();

  public static ValueConverter getDefault() {
    return DEFAULT;
  }

  /**
   * The value of the given type that the text stands for: the text itself for a String, else what
   * the type's valueOf(String) or its String constructor makes of it.
   */
  public Object fromString( final String text, final Class type ) throws Exception {
    if ( type == String.class ) {
      return text;
    }
    try {
      return type.getMethod( "valueOf", new Class[]{ String.class } ).invoke( null, new Object[]{ text } );
    }
    catch ( final NoSuchMethodException e ) {
      return type.getConstructor( new Class[]{ String.class } ).newInstance( new Object[]{ text } );
    }
  }
}
