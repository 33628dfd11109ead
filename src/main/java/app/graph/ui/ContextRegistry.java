/*
 * Keeps named path contexts, each a bundle of pathfinding components looked up by their Class key,
 * beside a fixed default context that is never stored in the map. Callers build a component map,
 * register it under a name, then read single components back or attach a context to a ClassLookup
 * object by name. The map and the live name view are shared state that registering and removing
 * change.
 */
package app.graph.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ContextRegistry {
	/**
	 * Lives outside contexts, so it never appears in getContextNames and removeContext cannot drop
	 * it.
	 */
	private final PathContext defaultContext;
	Map contexts;
	Set contextNames;

	private ContextRegistry()
	{
		this.defaultContext = new PathContext("DEFAULT");
		this.defaultContext.handler = new SelectionHandler();
		this.defaultContext.calculator = new DefaultPathCalculator();
		this.contexts = new HashMap();
		// A read-only view of the live key set, so later registrations and removals show through
		// it.
		this.contextNames = Collections.unmodifiableSet(this.contexts.keySet());
	}

	/**
	 * Fills the two keys that registerContext requires, so registerContext("x",
	 * defaultComponents()) passes both checks.
	 */
	public Map defaultComponents() {
		Map map = new HashMap();
		try {
			map.put(PathStats.class, new SelectionHandler());
			map.put(PathCalculator.class, new DefaultPathCalculator());
			return map;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	/**
	 * Absent keys leave their fields null; reusing a name replaces the earlier context.
	 */
	public void registerContext(String name, Map components) {
		PathContext context = new PathContext(name);
		try {
			context.settings = (PathSettings)components.get(PathSettings.class);
			context.heuristic = (HeuristicFunction)components.get(HeuristicFunction.class);
			context.grid = (PathGrid)components.get(PathGrid.class);
			context.result = (PathResult)components.get(PathResult.class);
			context.node = (PathNode)components.get(PathNode.class);
			context.calculator = (PathCalculator)components.get(PathCalculator.class);
			context.policy = (PathPolicy)components.get(PathPolicy.class);
			context.filter = (PathFilter)components.get(PathFilter.class);
			context.queue = (PathQueue)components.get(PathQueue.class);
			context.cost = (PathCost)components.get(PathCost.class);
			context.handler = (PathStats)components.get(PathStats.class);
			context.options = (PathOptions)components.get(PathOptions.class);
			context.request = (PathRequest)components.get(PathRequest.class);
			context.listener = (Listener)components.get(Listener.class);
			context.pathListener = (PathListener)components.get(PathListener.class);
			context.solver = (PathSolver)components.get(PathSolver.class);
			// Both checks run before the put, so a rejected call leaves the registry unchanged.
			if (context.calculator == null) throw new IllegalArgumentException("Need PathCalculator instance!");
		} catch (IllegalArgumentException e) {
			throw e;
		}
		try {
			// The handler field is filled from the PathStats.class key.
			if (context.handler == null) throw new IllegalArgumentException("Need BendHandler instance!"); 
		} catch (IllegalArgumentException e) {
			throw e;
		}
		this.contexts.put(name, context);
	}

	/**
	 * Matches the exact Class object, so passing a subclass or an unlisted type returns null, as
	 * does an unknown name.
	 */
	public Object getComponent(String name, Class type) {
		PathContext context = (PathContext)this.contexts.get(name);
		try {
			if (context == null) return null;
			if (type == PathSettings.class) return context.settings;
			if (type == HeuristicFunction.class) return context.heuristic;
			if (type == PathGrid.class) return context.grid;
			if (type == PathResult.class) return context.result;
			if (type == PathNode.class) return context.node;
			if (type == PathCalculator.class) return context.calculator;
			if (type == PathPolicy.class) return context.policy;
			if (type == PathFilter.class) return context.filter;
			if (type == PathQueue.class) return context.queue;
			if (type == PathCost.class) return context.cost;
			// The PathStats key maps to the handler field, as in registerContext.
			if (type == PathStats.class) return context.handler;
			if (type == PathOptions.class) return context.options;
			if (type == PathRequest.class) return context.request;
			if (type == Listener.class) return context.listener;
			if (type == PathListener.class) return context.pathListener;
			if (type == PathSolver.class) return context.solver;
			return null;
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	PathContext getContext() {
		return this.defaultContext;
	}

	/**
	 * An unregistered name throws; a realizer already on that context returns without being
	 * released.
	 */
	public void bindContext(ClassLookup realizer, String name) {
		PathContext context = (PathContext)this.contexts.get(name);
		try {
			if (context == null) throw new IllegalArgumentException();
			try {
				if (ClassLookup.contextOf(realizer) != context) {
					ClassLookup.attach(realizer, context);
					// The listener is read from the newly attached context and receives the
					// realizer.
					if (ClassLookup.contextOf(realizer).listener != null) ClassLookup.contextOf(realizer).listener.accept(realizer);
				} else {
					return;
				}
				realizer.release();
				if (!Context.enabled) return;
				throw new IllegalArgumentException();
			} catch (IllegalArgumentException e) {
				throw e;
			}
		} catch (IllegalArgumentException e) {
			throw e;
		}
	}

	public Set getContextNames() {
		return this.contextNames;
	}

	/**
	 * Removing an absent name does nothing.
	 */
	public void removeContext(String name) {
		this.contexts.remove(name);
	}

	ContextRegistry(ContextRegistryBuilder empty) {
		this();
	}
}
