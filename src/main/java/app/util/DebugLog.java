package app.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs what the library notices on its way: traces at a fine level, warnings as warnings.
 */
public class DebugLog {
  private static final Logger LOG = Logger.getLogger( "app" );

  public static void trace( final Throwable t ) {
    LOG.log( Level.FINE, t.toString(), t );
  }

  public static void warn( final String message ) {
    LOG.warning( message );
  }
}
