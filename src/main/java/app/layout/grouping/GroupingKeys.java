package app.layout.grouping;

/**
 * Keys of the data providers that describe the grouping of a graph.
 */
public class GroupingKeys
{
	/** The parent node of each node; a top-level node has none. */
	public static final Object PARENT_NODE_KEY = "GroupingKeys.PARENT_NODE_KEY";
	/** Whether a node is a group node. */
	public static final Object GROUP_NODE_KEY = "GroupingKeys.GROUP_NODE_KEY";
	/** The insets of each group node, as BorderInsets. */
	public static final Object GROUP_NODE_INSETS_KEY = "GroupingKeys.GROUP_NODE_INSETS_KEY";
}
