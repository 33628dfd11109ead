/*
 * Callback interface that receives each Event through accept.
 */
package app.graph.ui;

public interface Listener {

    public void accept(Event e);
}
