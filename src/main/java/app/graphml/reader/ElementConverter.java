/*
 * Declares operations that return, convert, wrap and unwrap ElementNode values.
 */
package app.graphml.reader;

public interface ElementConverter {
  ElementNode getRoot();

  ElementNode convert( ElementNode element );

  ElementNode wrap( ElementNode element );

  ElementNode unwrap( ElementNode element );
}
