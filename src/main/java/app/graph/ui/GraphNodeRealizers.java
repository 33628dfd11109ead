/*
 * Keeps named RealizerConfig objects, each built from a map whose keys are Class objects, and
 * hands them to GenericNodeRealizer instances. addConfig turns a map into a config through
 * createConfig and stores it under its name. setConfig looks the name up, failing if it is absent,
 * and applies it only when the node's config object actually changes. Applying runs the config's
 * initializer, if any, then updateFromConfig, then repaint. getByType reads one slot of a stored
 * config, and configNames is a read-only live view of the stored names.
 */
package app.graph.ui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named configurations for instances of
 * {@link GenericNodeRealizer}.
 * @see RealizerConfig
 * @see GenericNodeRealizer
 * 
 */
public final class GraphNodeRealizers
{
	private final RealizerConfig defaultConfig;
	Map configs;
	Set configNames;
	
	GraphNodeRealizers()
	{
		this.defaultConfig = new RealizerConfig("DEFAULT");
		this.configs = new HashMap();
		// The set is a view over the map's keys, so later adds and removals show through it.
		this.configNames = Collections.unmodifiableSet(this.configs.keySet());
	}
	
	public Map createMap()
	{
		return new HashMap();
	}
	
	public void addConfig(final String name, final Map configuration)
	{
		final RealizerConfig d =createConfig(name, configuration);
		// An existing entry with the same name is replaced, but nodes already holding the old
		// object keep it until setConfig is called again.
		this.configs.put(name, d);
	}
	
	RealizerConfig getDefaultConfig()
	{
		return this.defaultConfig;
	}
	
	RealizerConfig requireConfig(final String name)
	{
		final RealizerConfig d = (RealizerConfig) this.configs.get(name);
		if (d == null)
			throw new IllegalArgumentException("Given configuration for GenericNodeRealizer "
					+ "does not exist: \"" + name + "\"");
		return d;
	}
	
	/**
	 * Returns the implementation of the given type in the named configuration,
	 * or <code>null</code> if there is none.
	 */
	public Object getByType(final String name, final Class type)
	{
		final RealizerConfig d = (RealizerConfig) this.configs.get(name);
		if (d == null)
			return null;
		// Types are matched by identity, so a subclass of a listed type falls through to null.
		if (type == f6.class)
			return d.implF6;
		if (type == Pb.class)
			return d.implPb;
		if (type == MU.class)
			return d.implMU;
		if (type == QD.class)
			return d.implQD;
		if (type == fr.class)
			return d.implFr;
		if (type == Og.class)
			return d.implOg;
		if (type == OG.class)
			return d.implOG;
		if (type == d1.class)
			return d.implD1;
		if (type == cM.class)
			return d.implCM;
		if (type == dj.class)
			return d.implDj;
		if (type == ME.class)
			return d.implME;
		if (type == d.W.d.dI.class)
			return d.implDI;
		if (type == z8.class)
			return d.implZ8;
		if (type == RealizerInitializer.class)
			return d.initializer;
		if (type == OS.class)
			return d.implOS;
		if (type == zk.class)
			return d.implZk;
		if (type == OL.class)
			return d.implOL;
		return null;
	}
	
	public void setConfig(final GenericNodeRealizer node, final String configuration)
	{
		final RealizerConfig d = requireConfig(configuration);
		// The check is on object identity, so setting the same stored config twice does not re-run
		// the initializer.
		if (node.config != d)
		{
			node.config = d;
			applyConfig(node);
		}
	}
	
	public Set getConfigNames()
	{
		return this.configNames;
	}
	
	public void removeConfig(final String name)
	{
		this.configs.remove(name);
	}
	
	static void applyConfig(final GenericNodeRealizer node)
	{
		// The initializer runs before updateFromConfig, so its changes to the node are picked up
		// by the update.
		final RealizerInitializer initializer = node.config.initializer;
		if (initializer != null)
			initializer.initialize(node);
		node.updateFromConfig();
		node.repaint();
	}
	
	static void applyNewConfig(final GenericNodeRealizer node, final String name, final Map conf)
	{
		// This config is private to the node and never enters the registry or getConfigNames.
		node.config = createConfig(name, conf);
		applyConfig(node);
	}
	
	private static RealizerConfig createConfig(final String name, final Map conf)
	{
		final RealizerConfig d = new RealizerConfig(name);
		// A missing key leaves the slot null, while a value of the wrong type throws
		// ClassCastException.
		d.implF6 = (f6) conf.get(f6.class);
		d.implPb = (Pb) conf.get(Pb.class);
		d.implMU = (MU) conf.get(MU.class);
		d.implQD = (QD) conf.get(QD.class);
		d.implFr = (fr) conf.get(fr.class);
		d.implOg = (Og) conf.get(Og.class);
		d.implOG = (OG) conf.get(OG.class);
		d.implD1 = (d1) conf.get(d1.class);
		d.implCM = (cM) conf.get(cM.class);
		d.implDj = (dj) conf.get(dj.class);
		d.implME = (ME) conf.get(ME.class);
		d.implDI = (d.W.d.dI) conf.get(d.W.d.dI.class);
		d.implZ8 = (z8) conf.get(z8.class);
		d.initializer = (RealizerInitializer) conf.get(RealizerInitializer.class);
		d.implOS = (OS) conf.get(OS.class);
		d.implZk = (zk) conf.get(zk.class);
		d.implOL = (OL) conf.get(OL.class);
		return d;
	}
}
