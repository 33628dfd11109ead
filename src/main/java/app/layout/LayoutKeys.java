package app.layout;

/**
 * Keys of the data providers that tell the edge router about the edges of a graph.
 */
public class LayoutKeys
{
	/** The edge group id of each edge's source and target end: the ends that share one are bundled. */
	public static final Object SOURCE_EDGE_GROUP_KEY = "LayoutKeys.SOURCE_EDGE_GROUP_KEY";
	public static final Object TARGET_EDGE_GROUP_KEY = "LayoutKeys.TARGET_EDGE_GROUP_KEY";
	/** The port group id of each edge's source and target end: the ends that share one share a port. */
	public static final Object SOURCE_PORT_GROUP_KEY = "LayoutKeys.SOURCE_PORT_GROUP_KEY";
	public static final Object TARGET_PORT_GROUP_KEY = "LayoutKeys.TARGET_PORT_GROUP_KEY";
	/** A PortConstraint for each edge end. */
	public static final Object SOURCE_PORT_CONSTRAINT_KEY = "LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY";
	public static final Object TARGET_PORT_CONSTRAINT_KEY = "LayoutKeys.TARGET_PORT_CONSTRAINT_KEY";
	/** A collection of PortCandidates for each edge end. */
	public static final Object SOURCE_PORT_CANDIDATES_KEY = "LayoutKeys.SOURCE_PORT_CANDIDATES_KEY";
	public static final Object TARGET_PORT_CANDIDATES_KEY = "LayoutKeys.TARGET_PORT_CANDIDATES_KEY";
	/** Whether an edge is fixed: it keeps the points of its path. */
	public static final Object FIXED_EDGE_KEY = "LayoutKeys.FIXED_EDGE_KEY";
	/** For a port group id, the PortCandidate that all fixed edges of the group use. */
	public static final Object PORT_GROUP_DATA_KEY = "LayoutKeys.PORT_GROUP_DATA_KEY";
	/** For an edge, the node it points back to (its ends are bundled apart from the others there). */
	public static final Object NODE_REFERENCE_KEY = "LayoutKeys.NODE_REFERENCE_KEY";
}
