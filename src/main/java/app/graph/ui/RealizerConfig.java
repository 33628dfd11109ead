package app.graph.ui;

/**
 * A named configuration of GenericNodeRealizer: the implementation of each part type, or null,
 * and an optional initializer.
 */
final class RealizerConfig
{
	final String name;
	f6 implF6;
	Pb implPb;
	MU implMU;
	QD implQD;
	fr implFr;
	Og implOg;
	OG implOG;
	d1 implD1;
	cM implCM;
	dj implDj;
	ME implME;
	d.W.d.dI implDI;
	z8 implZ8;
	RealizerInitializer initializer;
	OS implOS;
	zk implZk;
	OL implOL;

	RealizerConfig(String name)
	{
		this.name = name;
	}
}
