/*
 * Mutable holder pairing an owner and info with visible and editable flags, all set by the
 * constructor.
 */
package app.graph.ui;

final class ViewState {
    Owner owner;
    Info info;
    boolean visible;
    boolean editable;

    ViewState(Owner owner, Info info, boolean visible, boolean editable) {
        this.owner = owner;
        this.info = info;
        this.visible = visible;
        this.editable = editable;
    }
}
