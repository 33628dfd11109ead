package app.graph.ui;

/**
 * The initializer of a GenericNodeRealizer configuration: it prepares a realizer that the
 * configuration is given to.
 */
public interface RealizerInitializer
{
	void initialize(GenericNodeRealizer realizer);
}
