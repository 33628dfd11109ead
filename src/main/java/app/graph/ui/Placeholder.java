/*
 * Empty package-private class with no members or behaviour.
 */
package app.graph.ui;

class Placeholder {
}
