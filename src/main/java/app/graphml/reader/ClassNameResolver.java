package app.graphml.reader;

/**
 * Turns the class name a document gives into a full class name: a name without a package is
 * taken as one of java.lang.
 */
public class ClassNameResolver {
  public static String resolve( final String name ) {
    return name.indexOf( '.' ) < 0 ? "java.lang." + name : name;
  }
}
