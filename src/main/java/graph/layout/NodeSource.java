package graph.layout;

import java.util.Collection;

/**
 * Gives the nodes a layout works on.
 */
interface NodeSource
{

    public abstract Collection getNodes();
}
