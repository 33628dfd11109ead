package app.graph.ui;

/**
 * The token ContextRegistry's package constructor takes: ClassLookup passes one to create the
 * one registry it hands out.
 */
final class ContextRegistryBuilder
{
}
