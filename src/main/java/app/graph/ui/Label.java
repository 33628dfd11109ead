/*
 * Immutable holder whose toString yields the text given at construction.
 */
package app.graph.ui;

final class Label {
  private final String text;

  Label(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
