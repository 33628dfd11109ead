package app.graphml.reader;

import java.util.HashMap;
import java.util.Map;

/**
 * What the handlers of one document share.
 */
public class ParseContext {
  /** The handler of each inner graph given inline, by the id of the node that holds it. */
  public final Map graphHandlers = new HashMap();
  /** The NodeList of each group, by the group id that its nodes give as gid. */
  public final Map groups = new HashMap();
}
