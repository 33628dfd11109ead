package app.graph.ui;

/**
 * A part of a GenericNodeRealizer configuration, held by RealizerConfig and handed out by
 * GraphNodeRealizers.getByType.
 */
public interface zk
{
}
