package app.anim;

/**
 * An animation that runs for a given time: start, then update with the progress from 0 to 1,
 * then end.
 */
public interface Animation
{
	void start();

	void update(double progress);

	void end();

	/** The running time in milliseconds. */
	long duration();
}
