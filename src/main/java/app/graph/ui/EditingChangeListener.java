/*
 * On any property change, when the editor has an active item and the old value is a NodeMetrics,
 * releases that item from it and clears it; editing is then cancelled in every case.
 */
package app.graph.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

// cancel any editing in progress
class EditingChangeListener implements PropertyChangeListener {
    private final TextEditor editor;

    EditingChangeListener(TextEditor editor) {
        this.editor = editor;
    }

    public void propertyChange(PropertyChangeEvent evt) {

                                  if (TextEditor.activeItem(editor) != null) {
                                      if (evt.getOldValue() instanceof NodeMetrics) {
                                          ((NodeMetrics) evt.getOldValue()).release(TextEditor.activeItem(editor));
                                            // Cleared only in the NodeMetrics case; for other old
                                            // values the active item stays set while editing is
                                            // still cancelled.
                                            TextEditor.setActiveItem(editor, null);
                                      }
                                      }

        editor.cancelEditing();
            }

    }
