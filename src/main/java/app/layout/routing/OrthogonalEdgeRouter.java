package app.layout.routing;

import app.geom.BorderInsets;
import app.geom.Point;
import app.geom.Rectangle;
import app.graph.CellList;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.EdgeMap;
import app.graph.ListCell;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.Direction;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.LayoutTool;
import app.layout.PortCandidate;
import app.layout.PortConstraint;
import app.layout.grouping.AnchorLocator;
import app.layout.grouping.GroupingKeys;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Routes edges that the edge layout data has grouped into segments. The edges of a segment are
 * connected to a common anchor node, so that they leave or enter their host node as one bundle.
 */
class OrthogonalEdgeRouter extends RoutingStage {
	// lines that are close enough are defined as coincidental
	private static final double EPSILON = 0.000001;

	/**
	 * When the edge layout has no segments, every hook returns at once.
	 */
	private boolean enabled;
	private EdgeSegment currentSegment;
	private Set queuedSegments;
	private List pendingList;
	private boolean forward;

	protected void routeGraph(
		RoutingContext context) {
		super.routeGraph(context);
		EdgeLayoutData edgeLayout = context.getEdgeLayout();
		enabled = edgeLayout.hasSegments();
		if (!enabled)
			return;
		queuedSegments = new HashSet();
		pendingList = new ArrayList(); // preserve order

		// process all edge segments
		for (EdgeSegment currentSegment : (List<EdgeSegment>) edgeLayout.getSegments()) {
			if (currentSegment.isActive())
				assignSegment(context, edgeLayout, currentSegment);
		}
	}

	protected void routeEdge(
		EdgeContext edge) {
		if (!enabled)
			return;

		EdgeLayoutData edgeLayout = getContext()
			.getEdgeLayout();
		EdgeSegment thisSegment = edgeLayout.getSegment(edge.getEdge());

		// Clearing the current segment makes collectCandidates and assignTracks skip edges without
		// an active segment.
		if (thisSegment == null || !thisSegment.isActive()) {
			currentSegment = null;
			return;
		}
		// Self-loops clear this flag, so collectCandidates adds nothing for them.
		forward = (!edge.getEdge().isSelfLoop());

		// see if we've reached another segment
		if (thisSegment != currentSegment) {
			currentSegment = thisSegment;
			pendingList.clear();
			queuedSegments.clear();
			if (currentSegment == null
				|| currentSegment.isResolved())
				return;

			// collect the route segments of the other unfixed members of this segment
			for (EdgeCursor i = thisSegment.getEdges()
				.cursor(); i.ok(); i.next()) {
				Edge e = i.edge();
				// Fixed edges, and edges now registered to another segment, contribute nothing.
				if (edgeLayout.isFixed(e)
					|| edgeLayout.getSegment(e) != thisSegment)
					continue;

				Route route = null;
				// The segment's own route is preferred over the cached route.
				if (thisSegment.getRoute(e) != null)
					route = thisSegment.getRoute(e);
				else {
					CachedRoute c = edge.getRouteCache()
						.getCachedRoute(e);
					if (c != null)
						route = c.route;
				}
				// Only members whose source is the segment's node contribute route segments.
				if (route != null && e.source() == thisSegment.getNode()) {
					ArrayList routeSegments = route.getSegments();
					for (int x = 0; x < routeSegments.size(); x++) {
						RouteSegment routeSegment = (RouteSegment) routeSegments
							.get(x);
						RouteCell cell = routeSegment.getCell();
						// Unlocked and cost-free, so they can be offered again as candidates.
						routeSegment.setLocked(false);
						routeSegment.setPenalty(0);
						// skip route segments whose cell refers to the target of this edge
						boolean circular = hasEndpoint(cell, e.target());
						// Route segments whose cell has the edge's target in its start or end list
						// are not queued.
						if (circular)
							continue;
						// The set rejects duplicates, so a route segment shared by several member
						// edges is queued only once.
						if (routeSegment.getRange() != null
							&& routeSegment.getLane() != null && queuedSegments
								.add(routeSegment))
							pendingList.add(routeSegment);
					}
				}
			}
		}
	}

	// whether the start or end list of the cell contains the node
	private boolean hasEndpoint(
		RouteCell cell,
		Node node) {
		List startList = getStartList(cell);
		if (startList != null
			&& startList.contains(node))
			return true;
		List endList = getEndList(cell);
		return endList != null
			&& endList.contains(node);
	}

	private List getEndList(
		RouteCell cell) {
		return (List) cell
			.getProperty(RouteKeys.END_KEY);
	}

	private List getStartList(
		RouteCell cell) {
		return (List) cell
			.getProperty(RouteKeys.START_KEY);
	}

	// gather the port candidates of all the segment's edges and assign one of them to the main edge
	private static void assignSegment(
		RoutingContext context,
		EdgeLayoutData edgeLayout,
		EdgeSegment segment) {

		Edge mainEdge = segment
			.getMainEdge();
		// The main edge's target end gets the all-directions default. Its source end receives the
		// chosen candidate below, and stays unset when none is found.
		edgeLayout.setPortCandidates(mainEdge, defaultOffsets(), false);

		ArrayList candidates = new ArrayList();
		for (EdgeCursor i = segment.getEdges()
			.cursor(); i.ok(); i.next()) {
			Edge e = i.edge();
			RouteInfo routeInfo = context
				.getRouteInfo(e);

			// The end that touches the anchor or the segment's node decides which candidates are
			// gathered and cleared.
			boolean start = (e.source() == segment.getAnchorNode()
				|| e.source() == segment.getNode());
			candidates.addAll(routeInfo.getAllCandidates(start));

			// remove any assigned candidates and constraints so that they can be regenerated
			edgeLayout.setPortCandidates(e, null, start);
			edgeLayout.setPortConstraint(e,
				null, start);
		}
		// prefer the first fixed candidate with a direction, then the last candidate with a
		// direction, then a candidate without one (a fixed one if available)
		if (!candidates.isEmpty()) {
			PortCandidate first = null;
			PortCandidate favorableFirst = null;
			for (Iterator i = candidates.iterator(); i.hasNext();) {
				PortCandidate offset = (PortCandidate) i.next();

				// ANY_SIDE has all direction bits set, so such a candidate counts as having no
				// direction. For example, from [unfixed without direction, unfixed with direction,
				// fixed without direction] the second one is chosen, because any candidate with a
				// direction beats all candidates without one.
				boolean devoid = (offset.getDirection() == PortConstraint.ANY_SIDE);
				if (offset.isFixed()
					&& !devoid) {
					first = offset;
					break;
				}
				if (devoid) {
					if (offset.isFixed() || favorableFirst == null)
						favorableFirst = offset;
					continue;
				}
				// No break here, so among unfixed candidates with a direction the last one wins.
				first = offset;
			}
			if (first == null)
				first = favorableFirst;
			if (first != null) {
				ArrayList list = new ArrayList(1);
				list.add(first);
				edgeLayout.setPortCandidates(mainEdge, list, true);
			}
		}
	}

	// a single candidate with all direction bits set
	private static List defaultOffsets() {
		ArrayList offsets = new ArrayList();
		offsets.add(PortCandidate.createWithCost(0,
			0, PortConstraint.ANY_SIDE, 0));
		return offsets;
	}

	protected void collectCandidates(
		List candidates) {
		if (!enabled
			|| currentSegment == null)
			return;

		// Self-loops never get queued route segments.
		if (!forward)
			return;

		EdgeContext edge = getCurrentEdge();

		// Only the edge that starts at the anchor node reuses the queued route segments.
		if (currentSegment.getAnchorNode() != edge.getEdgeDescriptor()
			.getSourceEnd().getNode())
			return;
		boolean strict = edge.getEdgeDescriptor()
			.getOptions().isStrict();
		// A strict edge gets queued segments only when the segment is reversed.
		if (!currentSegment.isReversed() && strict)
			return;

		// add back queued elements
		for (Iterator i = pendingList.iterator(); i.hasNext();) {
			RouteSegment routeSegment = (RouteSegment) i.next();
			RouteCell cell = routeSegment.getCell();

			boolean tail = edge.touchesSource(cell);
			boolean head = edge.touchesTarget(cell);
			// Without the strict option, only route segments touching neither end of the current
			// edge are offered. With it, a segment may touch one end but not both.
			if (!tail && !head || strict && (!tail || !head)) {
				// These are reset again because routing may have locked or priced them since they
				// were queued.
				routeSegment.setLocked(false);
				routeSegment.setPenalty(0);
				candidates.add(routeSegment);
			}
		}
	}

	protected void reset() {
		super.reset();
		currentSegment = null;
		pendingList = null;
		queuedSegments = null;
	}

  /**
   * Partitions the segment's edges whose first route segments match and lets each partition be
   * split further until no pieces remain.
   */
	private void groupSegments(
		EdgeContext layoutEdge,
		EdgeSegment segment) {

	  PartitionHelper occupier = getContext()
		  .getRoutingData().getPartitionHelper();

		List list = new ArrayList(layoutEdge.segmentEdges().size());
		for (EdgeCursor i = segment.getEdges()
			.cursor(); i.ok(); i.next()) {
			Edge edge = i.edge();
			EdgeRoute child = null;
			// The route map is tried first, then the fallback route. Edges with neither are left
			// out of the grouping.
			Route route = layoutEdge.getRouteMap().getRoute(edge);

			if (route == null)
				route = layoutEdge
					.getRouteCache().getFallbackRoute(edge);
			if (route != null)
				child = new EdgeRoute(edge, route);
			if (child != null)
				list.add(child);
		}

		// take the first remaining route and collect all routes that start like it
		while (!list.isEmpty()) {

			List sharedCandidate = new ArrayList(list.size());
			List groupedCandidate = new ArrayList(list.size());
			RouteSegment a = null;
			for (int x = 0; x < list.size(); x++) {
				EdgeRoute c = (EdgeRoute) list.get(x);
				// Routes are grouped by their first route segment, which is assumed to exist.
				RouteSegment b = c.route.getSegment(0);
				// Route b joins a's group when it equals a, or when it has the same cell and
				// direction. If the direction is not null, the ranges must match as well.
				if (a != null
					&& !(a.equals(b)
						|| (a.getCell().equals(b.getCell())
							&& a.getDirection() == b.getDirection()
							&& (a.getDirection() == null
								|| a.getRange().sameRange(b.getRange()))))) {
					continue;
				}
				if (a == null)
					a = b;
				groupedCandidate.add(c);
				sharedCandidate.add(layoutEdge.getRouteCache()
					.getCachedRoute(c.edge));
			}

			// A single route needs no splitting.
			if (sharedCandidate.size() > 1) {
			  CellList worklist = new CellList();
				worklist.add(new SegmentPartition(sharedCandidate, 0,
				  occupier));
				// Each piece is split again, and the loop ends only once split returns no pieces.
				while (!worklist.isEmpty()) {
				  CellList pieces = ((SegmentPartition) worklist.remove(0))
						.split();
					if (pieces.size() > 0)
						worklist.appendList(pieces);
				}
			}

			// The first remaining route always joins its own group, so the list shrinks on every
			// pass and the loop ends.
			if (list.size() == groupedCandidate.size()) {
				list.clear();
			} else {
				list.removeAll(groupedCandidate);
			}
		}
	}

	protected void prepareSegments(
		EdgeContext edge) {
		if (!enabled)
			return;

		EdgeLayoutData edgeLayout = getContext()
			.getEdgeLayout();

		// group each unresolved segment once
		HashSet grouped = new HashSet();
		for (EdgeCursor i = edge.segmentEdges(); i.ok(); i.next()) {
			EdgeSegment fit = edgeLayout.getSegment(i.edge());
			// The set makes each segment grouped once, however many of its edges are listed.
			if (fit != null
				&& fit.isActive()
				&& !fit.isResolved()
				&& grouped.add(fit))
				groupSegments(edge, fit);
		}
	}

	protected void assignTracks(
		EdgeContext edge) {
		if (!enabled
			|| currentSegment == null)
			return;

		Edge mainEdge =
			edge.getEdge();
		Route route = edge.getRouteMap().getRoute(mainEdge);
		// not yet initialized
		if (route == null)
			return;

		// For the main edge, member candidates follow the direction of its last route segment, so
		// its route must have at least one segment.
		if (currentSegment.getMainEdge() == mainEdge) {
			// get the direction of the last route segment
			RouteSegment lastSegment = route.getSegment(route.segmentCount() - 1);
			Direction projection = lastSegment.getDirection();

			// assign the candidates of all member edges
			for (EdgeCursor i = currentSegment.getEdges()
				.cursor(); i.ok(); i.next()) {
				Edge migrantEdge = i.edge();
				boolean forward =
					(migrantEdge.source() == currentSegment.getAnchorNode());

				List list = getSegmentOffsets(migrantEdge,
					projection);
				Track track = edge.getTrack(migrantEdge);
				// Members starting at the anchor node get source candidates, all others get target
				// candidates.
				if (forward) {
					track.setSourceCandidates(list);
				} else {
					track.setTargetCandidates(list);
				}
			}
			return;
		}

		boolean strict = edge.getRoutingOptions()
			.isStrict();

		// queue the route segments of this edge
		for (Iterator i = route.getSegments().iterator(); i.hasNext();) {
			RouteSegment routeSegment = (RouteSegment) i.next();
			RouteCell cell = routeSegment.getCell();
			routeSegment.setLocked(false);
			routeSegment.setPenalty(0);
			boolean tail = edge.touchesSource(cell);
			boolean head = edge.touchesTarget(cell);
			// This uses the same filter as collectCandidates. The segments are queued for the
			// edges of this segment that come later.
			if ((!tail && !head) || (strict && !(tail && head)))
				if (routeSegment.getRange() != null
					&& routeSegment.getLane() != null && queuedSegments
						.add(routeSegment))
					pendingList.add(routeSegment);
		}
	}

	// candidates for a member edge depending on the direction of the main edge's last route segment
	private List getSegmentOffsets(
		Edge migrantEdge,
		Direction projection) {
		List list = new ArrayList();
		double spacing = getContext()
			.getEdgeLayout()
			.getEdgeInfo(migrantEdge)
			.getSpacing()
			.getMinimumDistance();
		// Each direction gives one cost-free candidate in its own code and two candidates costing
		// spacing in the perpendicular codes. For example, NORTH with a spacing of 10 gives NORTH at
		// cost 0 and EAST and WEST at cost 10. A null direction gives an empty list.
		if (projection == Direction.NORTH) {
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.NORTH, 0));
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.EAST, spacing));
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.WEST, spacing));
		} else if (projection == Direction.EAST) {
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.EAST, 0));
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.NORTH, spacing));
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.SOUTH, spacing));
		} else if (projection == Direction.SOUTH) {
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.SOUTH, 0));
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.EAST, spacing));
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.WEST, spacing));
		} else if (projection == Direction.WEST) {
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.WEST, 0));
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.NORTH, spacing));
			list.add(PortCandidate.createWithCost(0, 0, PortConstraint.SOUTH, spacing));
		}
		return list;
	}

	// creates segments for the edge groups of each node and returns those that need routing
	static ArrayList buildGroups(
		LayoutGraph graph,
		EdgeLayoutData edgeLayout,
		EdgeMap segmentMap) {
	  ArrayList regions = new ArrayList();
		for (Node node : graph.getNodeArray()) {
			ArrayList ownedRelations = new ArrayList();
			HashMap segments = new HashMap();
			// group ids that occur more than once at this node
			HashSet sharedMap = new HashSet();
			// group the outgoing edges by their group id
			for (EdgeCursor i = node.outEdges(); i.ok(); i.next()) {
				Edge edge = i.edge();
				Object segment = edgeLayout
					.getEdgeGroupId(edge, true);

				if (segment != null) {
					if (!segments.containsKey(segment)) {
						segments.put(segment, new EdgeList());
						ownedRelations.add(segment);
					} else
						sharedMap.add(segment);
					((EdgeList) segments.get(segment))
						.add(edge);
				}
			}

			// iterate over all edges targeting this node
			for (EdgeCursor i1 = node.inEdges(); i1.ok(); i1.next()) {
				Edge edge = i1.edge();
				Object segment = edgeLayout
					.getEdgeGroupId(edge, false);

				if (segment != null) {
					// a self-loop with the same group at both ends has already been collected
					if (!edge.isSelfLoop() || !segment
						.equals(edgeLayout
							.getEdgeGroupId(edge, true))) {
						if (!segments.containsKey(segment)) {
							segments.put(segment, new EdgeList());
							ownedRelations.add(segment);
						} else
							sharedMap.add(segment);
						((EdgeList) segments.get(segment))
							.add(edge);
					} else
						sharedMap.add(segment);
				}
			}

			// create segments for the groups of more than one edge
			for (Iterator i = ownedRelations.iterator(); i.hasNext();) {
				Object segment = i.next();

				if (sharedMap.contains(segment)) {
					EdgeList forwardEdges =
						(EdgeList) segments
							.get(segment);

					// separate the edges whose reference points back to this node
					EdgeList childForwardEdges = new EdgeList();
					EdgeList childBackwardEdges = new EdgeList();
					for (EdgeCursor i1 = forwardEdges
						.cursor(); i1.ok(); i1.next()) {
						Edge childEdge = i1.edge();
						NodeReference reference = null;
						if (segmentMap != null)
							reference = ((NodeReference) segmentMap
								.get(childEdge));
						// Edges whose node reference names this node form a separate, reversed
						// segment.
						if (reference != null && reference
							.getNode() == node) {
							childBackwardEdges
								.add(childEdge);
						} else
							childForwardEdges
								.add(childEdge);
					}
					if (childForwardEdges.size() > 1) {
						// short edges keep their group as a port group instead of a segment
						if (fitsWithin(
							childForwardEdges, graph,
							edgeLayout)) {
							for (EdgeCursor i2 = childForwardEdges
								.cursor(); i2.ok(); i2.next()) {
								Edge child = i2.edge();
								Object clampSegment = edgeLayout
									.getEdgeGroupId(child, true);

								if (segment.equals(clampSegment)) {
									edgeLayout.setEdgeGroupId(child,
										null,
										true);
									edgeLayout.setPortGroupId(child,
										clampSegment, true);
								}
								clampSegment = edgeLayout
									.getEdgeGroupId(child, false);

								if (segment.equals(clampSegment)) {
									edgeLayout.setEdgeGroupId(
										child,
										null,
										false);
									edgeLayout.setPortGroupId(
										child,
										clampSegment,
										false);
								}
							}
						} else {
							// Null when none of these edges is fixed.
							EdgeSegment newSegment =
								createSegment(edgeLayout, node,
									childForwardEdges, false,
									false, segment);

							if (newSegment != null)
								regions.add(newSegment);
						}
					}
					if (childBackwardEdges.size() > 1) {
						EdgeSegment newSegment =
							createSegment(edgeLayout, node,
								childBackwardEdges, true,
								false, segment);

						if (newSegment != null)
							regions.add(newSegment);
					}
				}
			}
		}

		// segments that do not need routing are moved onto their host segment where possible
	  ArrayList needsProcessing = new ArrayList();
		if (!regions.isEmpty()) {
			// Only created when there are segments, and disposed before returning.
			AnchorLocator anchorLocator = new AnchorLocator(graph);
			for (Iterator i = regions.iterator(); i.hasNext();) {
				EdgeSegment segment = (EdgeSegment) i.next();
				if (needsRouting(segment, edgeLayout,
					anchorLocator, graph, segmentMap))
					needsProcessing.add(segment);
				else {
					Edge firstEdge = firstEdge(segment);
					// A segment that needs no routing is moved only when its first edge ends at
					// the segment's node.
					if (isEndAt(firstEdge,
						segment.getNode()))
						moveSegment(segment, edgeLayout);
				}
			}
			anchorLocator.dispose();
		}
		return needsProcessing;
	}

	// the first edge of the segment that is no self-loop, else its first edge
	private static Edge firstEdge(
		EdgeSegment segment) {
		for (EdgeCursor i = segment.getEdges()
			.cursor(); i.ok(); i.next()) {
			Edge edge = i.edge();
			if (!edge.isSelfLoop())
				return edge;
		}
		return segment.getEdges()
			.firstEdge();
	}

	// whether no edge is longer than 150 after subtracting its margins
	private static boolean fitsWithin(
		EdgeList edges,
		LayoutGraph graph,
		EdgeLayoutData edgeLayout) {

		for (EdgeCursor i1 = edges.cursor(); i1.ok(); i1.next()) {
			Edge edge = i1.edge();
			// For example, nodes 200 apart with margins of 30 and 30 leave 140, which fits. An
			// empty list always fits.
			double dist = LayoutTool
				.getNodePosition(graph, edge.source())
				.distanceTo(LayoutTool
					.getNodePosition(graph, edge
						.target()));
			EdgeLayoutInfo r =
				edgeLayout
					.getEdgeInfo(edge);

			if (r != null)
				dist = dist - r.getSourceMargin()
					- r.getTargetMargin();
			if (dist > 150)
				return false;
		}
		return true;
	}

	// moves all edges of the segment over to it from their previous segments
	private static void moveSegment(
		EdgeSegment segment,
		EdgeLayoutData edgeLayout) {
		for (EdgeCursor i = segment
			.getEdges()
			.cursor(); i.ok(); i.next()) {
			Edge invisibleEdge = i.edge();
			// The copy is taken before the edge is detached, so transferSegment can still read the
			// old info. The copy is stored only afterwards.
			EdgeLayoutInfo info =
				edgeLayout
					.getEdgeInfo(invisibleEdge)
					.copy();
			transferSegment(invisibleEdge, segment, info,
				edgeLayout);
			edgeLayout.setEdgeInfo(invisibleEdge, info);
		}
	}

	// detaches the edge from its segments and copies its old layout info with swapped margins
	private static void transferSegment(
		Edge invisibleEdge,
		EdgeSegment newSegment,
		EdgeLayoutInfo info,
		EdgeLayoutData edgeLayout) {

		edgeLayout.detachEdge(invisibleEdge);
		newSegment.removeEdge(invisibleEdge);
		EdgeSegment hostSegment =
			edgeLayout
				.getOtherSegment(invisibleEdge);
		if (hostSegment != null)
			hostSegment.removeEdge(invisibleEdge);
		EdgeLayoutInfo oldInfo =
			edgeLayout
				.getEdgeInfo(invisibleEdge);
		// Margins are swapped: a source margin of 5 and a target margin of 12 become a source
		// margin of 12 and a target margin of 5. The points are copied in their stored order.
		info.setTargetMargin(oldInfo
			.getSourceMargin());
		info.setSourceMargin(oldInfo.getTargetMargin());
		List list = oldInfo.getFixedPoints();
		if (list != null && !list.isEmpty()) {
		  CellList clone = new CellList();
			for (Object point : list)
				clone.append(point);
			info.setPoints(clone);
		}
	}

	// whether the segment has to be routed on its own instead of being moved
	private static boolean needsRouting(
		EdgeSegment segment,
		EdgeLayoutData edgeLayout,
		AnchorLocator anchorLocator, 
		LayoutGraph graph,
		EdgeMap activeMap)
	{
		// Only a segment whose edges are all fixed, registered to it, absent from activeMap,
		// pointing the same way, and leading to distinct opposite nodes is moved instead.
		if (segment.isReversed())
			return true;
		Node firstNode = segment
				.getNode();
		if (anchorLocator.isGroupNode(firstNode))
		{
			for (EdgeCursor i = segment.getEdges()
					.cursor(); i.ok(); i.next())
			{
				if (anchorFor(i.edge(), firstNode, graph
						.getBounds(firstNode), edgeLayout))
					return true;
			}
		}
		Edge firstEdge = firstEdge(segment);
		// The direction is decided by the first edge that is not a self-loop.
		boolean outgoing = (isStartAt(firstEdge, firstNode));
		
		HashSet h = new HashSet();
		for (EdgeCursor i2 = segment.getEdges()
				.cursor(); i2.ok(); i2.next())
		{
			Edge other = i2.edge();
			if (activeMap != null
					&& activeMap.get(other) != null)
				return true;
			if (!edgeLayout.isFixed(other))
				return true;
			// Two edges to the same opposite node, such as parallel edges, force routing.
			if (!h.add(other.opposite(firstNode)))
				return true;
			if ((outgoing && !isStartAt(other, firstNode))
					|| (!outgoing
							&& !isEndAt(other, firstNode))
					|| (edgeLayout.getSegment(other) != segment))
				return true;
		}
		return false;
	}
	
	// whether the edge has candidates at the node and all of them lie within the given bounds
	private static boolean anchorFor(
		Edge edge,
		Node node,
		Rectangle contained,
		EdgeLayoutData edgeLayout)
	{
		RouteInfo r = edgeLayout
				.getRouteInfo(edge);
		boolean outgoing = isStartAt(edge, node);
		List list = r.getCandidates(outgoing);
		// Without candidates, the edge does not count, and a single candidate outside the bounds
		// rejects it.
		if (list == null || list.isEmpty())
			return false;
		for (Iterator i = list.iterator(); i.hasNext();)
		{
			PortCandidate candidate = (PortCandidate) i.next();
			if (!CandidateChecker
					.isInside(contained, r, candidate, outgoing))
				return false;
		}
		return true;
	}

	private static boolean isStartAt(
		Edge edge,
		Node node)
	{
		return edge.source() == node;
	}

	private static boolean isEndAt(
		Edge edge,
		Node node)
	{
		return edge.target() == node;
	}

	private static byte directionBetween(
		Point source,
		Point point)
	{
		// The larger offset picks the axis, and a tie goes to the vertical one. For example, (0,
		// 0) to (10, 3) gives EAST and (0, 0) to (3, 3) gives SOUTH, the codes
		// getSegmentOffsets uses.
		if (Math.abs(source.getY() - point.getY()) < Math
				.abs(source.getX() - point.getX()))
			return source.getX() < point.getX()
					? (byte) PortConstraint.EAST
					: (byte) PortConstraint.WEST;
		else
			return source.getY() < point.getY()
					? (byte) PortConstraint.SOUTH
					: (byte) PortConstraint.NORTH;
	}

	/**
	 * For each node, collects the port groups of its edges that occur more than once at that node.
   */
	static HashMap collectSegmentsByNode(
		LayoutGraph graph,
		EdgeLayoutData edgeLayout)
	{
		Node[] nodes = graph
				.getNodeArray();
		HashMap map = new HashMap();
		for (int x = 0; x < nodes.length; x++)
		{
			Node node = nodes[x];
			// collects port groups for this node
		  ArrayList list = new ArrayList();
			// port group for each group id
			HashMap hashMap = new HashMap();
			
			// group ids that occur more than once
			HashSet k = new HashSet();
			
			for (EdgeCursor i = node.outEdges(); i.ok(); i.next())
			{
				Edge edge = i.edge();
				
				Object segment = edgeLayout
						.getPortGroupId(edge, true);

				if (segment != null)
				{
					if (!hashMap.containsKey(segment))
					{
						PortGroup group = new PortGroup(segment);
						hashMap.put(segment, group);
						list.add(group);
					} else
					{
						k.add(segment);
					}
					((PortGroup) hashMap.get(segment)).edges.add(edge);
				}
			}
			
			// iterate over all edges targeting this node
			for (EdgeCursor i1 = node.inEdges(); i1.ok(); i1.next())
			{
				Edge edge = i1.edge();
				Object segment = edgeLayout
						.getPortGroupId(edge, false);

				if (segment != null)
				{
					// a self-loop with the same group at both ends has already been collected
					if (!edge.isSelfLoop() || !segment
							.equals(edgeLayout
									.getPortGroupId(edge, true)))
					{
						if (!hashMap.containsKey(segment))
						{
							PortGroup group = new PortGroup(segment);
							hashMap.put(segment, group);
							list.add(group);
						} else
						{
							k.add(segment);
						}
						((PortGroup) hashMap.get(segment)).edges.add(edge);
					} else
					{
						k.add(segment);
					}
				}
			}
			
			// drop groups that occur only once
			for (Iterator i = list.iterator(); i.hasNext();)
			{
				PortGroup segment = (PortGroup) i.next();
				// Groups seen only once at a node are dropped, and nodes left without groups get
				// no entry.
				if (!k.contains(segment.id))
					i.remove();
			}

			if (!list.isEmpty())
				map.put(node, list);
		}
		return map;
	}

	/**
	 * Assigns a common port candidate to the fixed edges of each port group. Where no candidate can
	 * be found, segments are created for the group and added to <code>groups</code>.
	 *
	 * @param activeMap the port groups of each node
	 * @param groups the container for the created segments
   */
	static void routeAll(
		LayoutGraph graph,
		RoutingSession activity,
		EdgeLayoutData edgeLayout,
		EdgeMap segmentMap,
		final HashMap activeMap,
		ArrayList groups)
	{
		if (activeMap.isEmpty())
			return;

			DataMap distal =
				graph.getDataProvider(LayoutKeys.PORT_GROUP_DATA_KEY);

			GroupPortRouter segmentRouter =
					new GroupPortRouter(activity,
							distal);

			for (NodeCursor it = graph.nodes(); it.ok(); it.next())
			{
				Node node = it.node();
				ArrayList seg = (ArrayList) activeMap
						.get(node);
				if (seg == null)
					continue;
				for (Iterator i = seg.iterator(); i.hasNext();)
				{
					PortGroup info = (PortGroup) i
							.next();
					Object dev = info.id;
					EdgeList edges = info.edges;
					PortCandidate route =
							segmentRouter
									.computeCandidate(edges, node,
											graph, edgeLayout,
											dev);

					// Only fixed edges receive the common candidate, and unfixed members are left
					// untouched.
					if (route != null)
					{
						// assign the common candidate to all fixed edges of the group
					  CellList imageOffsets =
								new CellList();
						imageOffsets.add(route);

						for (EdgeCursor i1 = edges.cursor(); i1.ok(); i1.next())
						{
							Edge edge = i1.edge();
							boolean havePhantom = (edgeLayout
									.isFixed(edge));

							if (havePhantom)
							{
								// The candidate goes to the source end only when the edge leaves
								// this node with this group there. Otherwise it goes to the target
								// end.
								boolean tail = edge.source() == node
										&& dev.equals(edgeLayout
												.getPortGroupId(edge, true));
								edgeLayout.setPortConstraint(edge,
										null,
										tail);
								edgeLayout.setPortCandidates(edge,
										imageOffsets, tail);
								// a self-loop may belong to the group at both ends
								if (tail && edge.target() == node
										&& dev
												.equals(edgeLayout
														.getPortGroupId(edge, false)))
								{
									edgeLayout.setPortConstraint(edge,
											null,
											false);
									edgeLayout.setPortCandidates(edge,
											imageOffsets, false);
								}
							}
						}
						continue;
					}
					// separate the edges whose reference points back to this node
					EdgeList forwardEdges = new EdgeList();
					EdgeList backwardEdges = new EdgeList();
					for (EdgeCursor i1 = edges.cursor(); i1.ok(); i1.next())
					{
						Edge edge = i1.edge();
						NodeReference reference = segmentMap != null
								? (NodeReference) segmentMap.get(edge)
								: null;
						if (reference != null && reference.getNode() == node)
							backwardEdges.add(edge);
						else
							forwardEdges.add(edge);
					}
					EdgeSegment oSegment =
							createSegment(edgeLayout,
									node, forwardEdges, false, true, dev);

					// A one-edge segment is still registered by createSegment but is not added for
					// placement.
					if (oSegment != null && forwardEdges.size() > 1)
						groups.add(oSegment);
					EdgeSegment iSegment =
							createSegment(edgeLayout,
									node, backwardEdges, true, true, dev);

					if (iSegment != null && backwardEdges.size() > 1)
						groups.add(iSegment);
				}
			}
	}

	/**
	 * Places the anchor nodes of the given segments.
	 *
	 * @param groups the segments to place
	 */
	static void assignSegments(
		LayoutGraph graph,
		AnchorLocator overlapTester,
		RoutingSession activity,
		EdgeLayoutData edgeLayout,
		EdgeMap segmentMap, ArrayList groups)
	{
		if (groups.isEmpty())
			return;
		SegmentPlacer assignment =
				new SegmentPlacer(graph,
						overlapTester,
						activity);

		for (Iterator i2 = groups.iterator(); i2.hasNext();)
		{
			EdgeSegment segment = (EdgeSegment) i2.next();
			placeSegment(graph, activity, edgeLayout,
					segment, assignment, segmentMap);
		}
		// Placements are committed together, after every segment has been placed.
		assignment.commit(graph);
	}

	// creates and registers a segment if at least one of the edges is fixed, else returns null
	private static EdgeSegment createSegment(
		EdgeLayoutData edgeLayout,
		Node node,
		EdgeList edges,
		boolean reversed,
		boolean outgoing,
		Object dev)
  {
  	if (edges.isEmpty())
  		return null;

  	boolean found = false;
  	for (EdgeCursor i2 = edges.cursor(); i2.ok(); i2.next())
  	{
  		boolean invisible =
  				edgeLayout.isFixed(i2.edge());

  		if (invisible)
  		{
  			found = true;
  			break;
  		}
  	}
  	// A segment is created only if at least one edge is fixed.
  	if (!found)
  		return null;
  	EdgeSegment segment =
  			new EdgeSegment(node, edges, reversed, outgoing,
  					dev, edgeLayout);

  	edgeLayout.addSegment(segment);
  	return segment;
  }

	// the edges of the segment that are not fixed
  private static EdgeList unfixedEdges(EdgeSegment segment,
    EdgeLayoutData edgeLayout) {
		EdgeList edges =
			new EdgeList();
		for (EdgeCursor i = segment
				.getEdges()
				.cursor(); i.ok(); i.next())
		{
			Edge invisibleEdge = i.edge();
			if (!edgeLayout
					.isFixed(invisibleEdge))
			{
				edges.add(invisibleEdge);
			}
		}
		return edges;
	}
	
	private static void placeSegment(
		LayoutGraph graph,
		RoutingSession activity,
		EdgeLayoutData edgeLayout,
		EdgeSegment segment,
		SegmentPlacer connector, EdgeMap segmentMap)
	{
	  EdgeList unfixed =
				unfixedEdges(segment, edgeLayout);
		// A segment without a fixed edge is left as it is.
		if (unfixed.size() == segment.getEdges()
				.size())
			return;

		Grid grid = activity.getSettings().getGrid();
		RegularGrid distal = grid instanceof RegularGrid ? (RegularGrid) grid : null;
		Node node = segment.getNode();
		EdgeList allEdges = segment.getEdges();
		// the largest margin of the fixed edges at the segment's node
		double edgeMargin = 0;
		for (EdgeCursor i = allEdges.cursor(); i.ok(); i.next())
		{
			Edge edge = i.edge();
			if (!edgeLayout
					.isFixed(edge))
				continue;
			EdgeLayoutInfo info =
					edgeLayout
							.getEdgeInfo(edge);
			if (segment.isOutgoing(edge))
				edgeMargin = Math.max(edgeMargin,
						info.getSourceMargin());
			if (segment.isIncoming(edge))
				edgeMargin = Math.max(edgeMargin,
						info.getTargetMargin());
		}
		// Stays ANY_SIDE unless an unfixed edge's path sets a direction.
		int x = PortConstraint.ANY_SIDE;
		List margins;

		if (!unfixed.isEmpty())
		{
			margins = new ArrayList();
			List anchors = computeAnchor(
					segment, new GraphPointSource(graph,
					edgeLayout));
			
			Rectangle segmentBounds =
					getBoundsOf(segment, graph,
							segmentMap);
			// The path of an unfixed edge is used when there are too few shared anchors, when the
			// first shared span is shorter than the largest fixed margin, or when reference bounds
			// exist.
			if (anchors.size() <= 2
					|| spanOf(anchors) < edgeMargin
					|| (segmentBounds != null))
			{
				// use the path of the unfixed edge whose first two points are closest
				double iWith = Double.MAX_VALUE;
				for (EdgeCursor i1 =
						unfixed.cursor(); i1.ok(); i1.next())
				{
					Edge edge = i1.edge();
					Point[] points = computePoints(
							edge, segment, graph
									.getPathList(edge));

					Point end =
							points[1];
					if (segmentBounds != null)
					{
						end =
								clampToRect(end,
										segmentBounds);
					}
					double dist =
							Point
									.distance(points[0], end);
					if (dist < iWith)
					{
						iWith = dist;
						margins.clear();
						margins.add(points[0]);
						// Without bounds, a path of more than two points keeps its second point.
						// Otherwise the midpoint is used: for example, (0, 0) and (0, 40) give (0,
						// 20).
						if (points.length > 2
								&& segmentBounds == null)
						{
							margins.add(end);
						} else
							margins.add(Point
									.midpoint(
											points[0],
											end));

						x =
								directionBetween(
										points[0], end);
					}
				}
			} else
			{
				// take the leading shared anchors while they stay near the node
				int limit = Math.min(4, anchors.size() - 1);
				Rectangle bounds = graph.getBounds(node);
				// The node's bounds are grown by 100 on every side. For example, a node at (0, 0,
				// 50, 30) gives the area (-100, -100, 250, 230). The first two anchors are taken
				// even when they fall outside it.
				Rectangle area = new Rectangle(bounds.getX() - 100,
						bounds.getY() - 100, bounds.getWidth() + 200,
						bounds.getHeight() + 200);
				for (Iterator i = anchors.iterator(); i.hasNext();)
				{
					if (margins.size() >= limit)
						break;
					Point p = (Point) i.next();
					if (margins.size() >= 2
							&& !area.contains(p))
						break;
					margins.add(p);
				}
			}
		} else
		{
			margins = computeAnchor(
					segment, new LayoutPointSource(
					edgeLayout));
		}
		Point anchorPoint;
		if (margins.isEmpty())
		{
			// no anchor defined, so point to an area that is not already occupied
			anchorPoint =
					connector
							.findFreePoint(segment, graph,
									edgeLayout,
									edgeMargin);
		} else
		{
			// This runs before the last anchor is removed, so each fixed edge loses as many path
			// points as there are shared anchors, the anchor node's position included.
			clampPoint(edgeLayout, segment, margins);
			// the last anchor point becomes the location of the anchor node
			anchorPoint =
					(Point) margins.remove(margins.size() - 1);
		}
		Node tail =
				edgeLayout.createNode(anchorPoint);
		// grid alignment
		connector.snapToGrid(tail, graph,
				distal);
		segment.setAnchorNode(tail);

		// This is measured after the removal, so it is the distance between the first two bends
		// still left, or 0 when fewer than two remain.
		double edgeMarginNeeded =
				spanOf(margins);
		PortCandidate returnLine =
				PortCandidate.create(0, 0, x);
		List path =
				new CellList();
		path.add(returnLine);
		// reconnect the fixed edges to the anchor node
		for (EdgeCursor i1 = segment.getEdges()
				.cursor(); i1.ok(); i1.next())
		{
			Edge edge = i1.edge();
			if (!edgeLayout
					.isFixed(edge))
			{
				continue;
			}
			EdgeLayoutInfo info =
					edgeLayout
							.getEdgeInfo(edge);
			EdgeLayoutInfo newInfo =
					info.copy();
			if (segment.isOutgoing(edge))
			{
				graph.changeEdge(edge, tail,
						edge.target());
				// The margin shrinks by that span but never goes below 0, and it is always 0 when
				// every edge is fixed. For example, a margin of 20 with a span of 8 gives 12, and
				// a positive result also pins a candidate with direction code x to that end.
				double newMar =
						(unfixed.isEmpty()) ? 0
								: Math
										.max(
												0,
												info.getSourceMargin()
														- edgeMarginNeeded);
				newInfo.setSourceMargin(newMar);
				if (newMar > 0)
				{
					edgeLayout.setPortCandidates(edge, path,
							true);
				}
				if (segment.isIncoming(edge))
				{
					graph.changeEdge(edge,
							edge.source(),
							tail);
					double newTargetMar =
							(unfixed.isEmpty()) ? 0
									: Math
											.max(
													0,
													info.getTargetMargin()
															- edgeMarginNeeded);

					newInfo.setTargetMargin(newTargetMar);
					if (newTargetMar > 0)
					{
						edgeLayout.setPortCandidates(edge, path,
								false);
					}
				}
			} else
			{
				graph.changeEdge(edge,
						edge.source(),
						tail);

				double newMar =
						(unfixed.isEmpty()) ? 0
								: Math
										.max(
												0,
												info.getTargetMargin()
														- edgeMarginNeeded);

				// An incoming edge still registered to this segment is transferred, and that swaps
				// its margins. So the reduced target margin is written as the source margin after
				// the swap.
				if (edgeLayout.getSegment(edge)
						== segment)
				{
					transferSegment(edge,
							segment, newInfo,
							edgeLayout);
					newInfo.setSourceMargin(newMar);
					if (newMar > 0)
					{
						edgeLayout.setPortCandidates(edge, path,
								true);
					}
				} else
				{
					newInfo.setTargetMargin(newMar);
					if (newMar > 0)
					{
						edgeLayout.setPortCandidates(edge, path,
								false);
					}
				}
			}
			edgeLayout.setEdgeInfo(edge, newInfo);
		}
		// connect the segment's node with the anchor node
		Edge joinEdge =
				edgeLayout.createEdge(node, tail);
		if (unfixed.isEmpty())
		{
			// The join edge is fixed only when every member edge is fixed.
			edgeLayout.setFixedSegmentEdge(joinEdge, true);
		} else
		{
			edgeLayout.setFixedSegmentEdge(joinEdge, false);
			CellList pathCd =
					new CellList(margins);
			// The join edge runs through the remaining anchors and ends at the anchor node's
			// center.
			pathCd.add(graph.getCenter(tail));
			graph.setPathList(joinEdge, pathCd);
		}
		segment.setMainEdge(joinEdge);
		edgeLayout.setSegment(joinEdge, segment);
		if (unfixed.isEmpty())
		{
			// The join edge's layout info is copied from the session's info for the first member
			// edge. Without any anchor, it gets no points and side mask 3.
			EdgeLayoutInfo info = activity
					.getEdgeInfo(allEdges.firstEdge())
					.copy();
			info.setSourceMargin(edgeMargin);
			info.setStrict(segment
					.isReversed());
			info.getSpacing().setMinimumLength(10);
			info.getSpacing().setMinimumDistance(5);
			if (margins.isEmpty())
			{
				info.setPoints(null);
				info.setSideMask((byte) 3);
			} else
				info.setPoints(margins);
			edgeLayout.setEdgeInfo(joinEdge, info);
			// The node reference moves from the member edges to the join edge, so later passes see
			// only the join edge pointing back to the node.
			if (segment.isReversed())
			{
				segmentMap.set(joinEdge,
						new NodeReference(node));
				for (EdgeCursor i2 = segment
						.getEdges().cursor(); i2.ok(); i2.next())
				{
					segmentMap
							.set(i2.edge(),
									null);
				}
			}
		}
	}

	// distance of the first two points, 0 if there are fewer than two
	private static double spanOf(
		List anchors)
	{
		if (anchors.size() < 2)
			return 0;
		return Point.distance(
				(Point) anchors.get(0),
				(Point) anchors.get(1));
	}

	// clamp a point to the rectangle, unchanged if the rectangle is null or contains it
	private static Point clampToRect(
		Point original,
		Rectangle contained)
	{
		if (contained == null
				|| contained.contains(original))
			return original;
		double px, py;

		// clamp outlier x values to the bounds
		px = original.getX();
		if (px < contained.getX())
			px =
					contained.getX();
		else if (px > contained.getX()
				+ contained.getWidth())
		{
			px =
					contained.getX()
							+ contained
									.getWidth();
		}

		// clamp outlier y values to the bounds
		py = original.getY();
		if (py
				< contained.getY())
		{
			py = contained.getY();
		}
		else if (py > contained.getY()
				+ contained.getHeight())
		{
			py = contained.getY()
					+ contained.getHeight();
		}
		return new Point(px, py);
	}

	private static BorderInsets getInsets(
		Node node,
		LayoutGraph graph)
	{
		DataMap insetsMap =
				graph
						.getDataProvider(GroupingKeys.GROUP_NODE_INSETS_KEY);

		if (insetsMap == null)
			return null;
		// AWT insets are converted. Any other value stored under this key must be BorderInsets or
		// null, or the cast fails.
		if (insetsMap
				.get(node) instanceof Insets)
			return new BorderInsets(
					(Insets) insetsMap
							.get(node));
		else
			return (BorderInsets) insetsMap
					.get(node);
	}

	/**
	 * Returns the bounds of a node reduced by its insets, if insets are defined.
   */
	private static Rectangle getNodeBounds(
		Node node,
		LayoutGraph graph)
	{
		Rectangle bounds =
				graph
						.getBounds(node);
		BorderInsets intel =
				getInsets(node, graph);
		if (intel == null)
			return bounds;
		// For example, bounds (10, 10, 100, 80) with insets of 5, 20, 5 and 5 give (15, 30, 90,
		// 55).
		return new Rectangle(bounds.x
				+ intel.left,
				bounds.y
						+ intel.top,
				bounds.width
						- intel.left
						- intel.right,
				bounds.height
						- intel.top
						- intel.bottom);
	}

	// the intersection of the inner bounds of the nodes referenced by the segment's edges, or null
	private static Rectangle getBoundsOf(
		EdgeSegment segment,
		LayoutGraph graph,
		DataMap scopeLayer)
	{
		if (segment.isReversed()
				|| scopeLayer == null)
			return null;
		NodeReference s = null;

		// rx and rx2 collect the largest left and top edge, ry and ry2 the smallest right and
		// bottom edge. For example, (0, 0, 100, 100) and (50, 20, 100, 100) give (50, 20, 50, 80).
		double rx =
				-Double.MAX_VALUE, ry =
						Double.MAX_VALUE, rx2 =
								-Double.MAX_VALUE, ry2 =
										Double.MAX_VALUE;
		for (EdgeCursor i = segment
				.getEdges()
				.cursor(); i.ok(); i.next())
		{
			s = (NodeReference) scopeLayer
					.get(i.edge());
			if (s != null)
			{
				Rectangle bounds =
						getNodeBounds(
								s.getNode(),
								graph);

				rx = Math.max(rx, bounds.getX());
				rx2 = Math.max(rx2, bounds
						.getY());
				ry = Math.min(ry, bounds
						.getX()
						+ bounds.getWidth());
				ry2 = Math.min(ry2, bounds
						.getY()
						+ bounds.getHeight());
			}
		}
		// Without any edge having a node reference, there are no bounds.
		if (rx > -Double.MAX_VALUE)
			return new Rectangle(rx, rx2,
					ry - rx, ry2 - rx2);
		else
			return null;
	}

	// keep only the points of each fixed edge that lie beyond the shared anchor points
	private static void clampPoint(
		EdgeLayoutData edgeLayout,
		EdgeSegment segment,
		List anchors)
	{
		EdgeList allEdges =
				segment.getEdges();
		for (EdgeCursor i = allEdges.cursor(); i.ok(); i.next())
		{
			Edge edge = i.edge();
			if (edgeLayout.isFixed(edge))
			{
				EdgeLayoutInfo r = edgeLayout
						.getEdgeInfo(edge);
				List list = r.getFixedPoints();
				if (list != null && !list.isEmpty())
				{
					Point[] line = computePoints(
							edge, segment,
							list);
					ArrayList myAnchors =
							new ArrayList();
					int bound = anchors.size();
					// Edges leaving the node drop their leading points. Others are walked
					// backwards, so the points they keep stay in the edge's own order: with two
					// anchors, a path a, b, c, d, e keeps a, b, c.
					if (edge.source() == segment
							.getNode())
						for (int x2 = bound; x2 < line.length; x2++)
						{
							myAnchors
									.add(line[x2]);
						}
					else
						for (int x2 = line.length
								- 1; x2 >= anchors.size(); x2--)
						{
							myAnchors
									.add(line[x2]);
						}
					EdgeLayoutInfo copy =
							r.copy();
					copy.setPoints(myAnchors);
					edgeLayout.setEdgeInfo(edge, copy);
				}
			}
		}
	}

	// the leading points shared by the paths of all accepted edges of the segment
	private static List computeAnchor(
		EdgeSegment segment, PointSource engine)
	{
		ArrayList anchors = new ArrayList();
		for (EdgeCursor i1 = segment.getEdges()
				.cursor(); i1.ok(); i1.next())
		{
			Edge edge = i1.edge();
			boolean invisible =
					engine
							.accepts(edge);

			if (!invisible)
				continue;
			List path =
					engine
							.getPoints(edge);

			// One accepted edge without points means there are no shared anchors at all.
			if (path == null
					|| path.isEmpty())
			{
				anchors.clear();
				break;
			}
			Point[] points = computePoints(
					edge, segment,
					path);

			if (anchors.isEmpty())
			{
				for (int x = 0; x < points.length; x++)
					anchors.add(points[x]);
			} else
			{
				// null out the points from the first one that this path does not share
				for (int x = 0; x < anchors.size(); x++)
				{
					Point prev =
							(Point) anchors.get(x);
					if (prev != null
							&& (x > points.length - 1
									|| !samePoint(prev,
											points[x])))
					{
						for (int x2 = x; x2 < anchors
								.size(); x2++)
						{
							anchors.set(x2, null);
						}
						break;
					}
				}
			}
			if (anchors.isEmpty())
				continue;
			// If even the first points differ, nothing is shared.
			if (anchors.get(0) == null)
			{
				anchors.clear();
				break;
			}
		}

		// clear out null values if any
		if (!anchors.isEmpty())
			for (Iterator i1 = anchors.iterator(); i1.hasNext();)
			{
				if (i1.next() == null)
					i1.remove();
			}
		return anchors;
	}

	// orders the path points so that they start at the segment's node
	private static Point[] computePoints(
		Edge edge,
		EdgeSegment segment,
		List path)
	{
		Point[] points = new Point[path.size()];

		boolean outgoing = segment.isOutgoing(edge);
		// Points of a non-outgoing edge are reversed so that index 0 is at the segment's node. For
		// example, a, b, c becomes c, b, a.
		int x2 =
				outgoing
						? 0
						: path.size() - 1;
		for (Iterator i = path.iterator(); i.hasNext();)
		{
			points[x2] =
					(Point) i.next();
			if (outgoing)
			{
				x2++;
			} else
			{
				x2--;
			}
		}
		return points;
	}

	// whether two points coincide
	private static boolean samePoint(
		Point a, Point b)
	{
		// Each coordinate may differ by less than EPSILON.
		return Math.abs(a.getX() - b.getX()) < EPSILON
				&& Math.abs(a.getY() - b.getY()) < EPSILON;
	}

	/**
	 * Removes the anchor node of each active segment. Its edges are reconnected to the segment's node
	 * and the path of the segment's main edge is joined with their paths.
   */
	static void clearRoutes(
		final LayoutGraph graph,
		EdgeLayoutData edgeLayout)
	{
		if (!edgeLayout.hasSegments())
			return;
		for (Iterator i = edgeLayout.getSegments()
				.iterator(); i.hasNext();)
		{
			EdgeSegment segment = (EdgeSegment) i.next();
			if (!segment.isActive())
				continue;
			Node sourceThing = segment.getNode();
			Node aThing = segment.getAnchorNode();
			Edge mainEdge = segment.getMainEdge();
			CellList orders = graph.getPathList(mainEdge);
			// The anchor node's edges are copied first because changeEdge moves edges off the
			// anchor node while this loop is still walking them.
			EdgeList originEdges =
					new EdgeList(aThing.edges());
			for (EdgeCursor i1 = originEdges.cursor(); i1.ok(); i1.next())
			{
				Edge edge = i1.edge();
				if (edge == mainEdge)
					continue;
				CellList storedOffsets =
						graph
								.getPathList(edge);
				boolean upstream =
						edge.source() == aThing;
				if (upstream)
				{
					CellList revisedOffsets =
							new CellList(
									orders);
					// Outgoing edges get the main edge's points in front of their own. Incoming
					// edges get them appended after their own, from the anchor back to the node.
					revisedOffsets.appendList(storedOffsets);
					graph.changeEdge(edge, sourceThing,
							edge.target());
					graph.setPathList(edge,
							revisedOffsets);
				} else
				{
					for (ListCell cell =
							orders.lastCell(); cell != null; cell =
									cell.prev())
					{
						storedOffsets.add(cell
								.getValue());
					}
					graph.changeEdge(edge,
							edge.source(),
							sourceThing);

					graph.setPathList(edge,
							storedOffsets);
				}
			}
			// finally, remove the anchor node
			graph.removeNode(aThing);
		}
	}
}
