package app.graphml.reader;

public interface ElementConverter {
  ElementNode getRoot();

  ElementNode convert( ElementNode egnType );

  ElementNode wrap( ElementNode EGNtype );

  ElementNode unwrap( ElementNode part );
}
