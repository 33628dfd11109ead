package app.graph.ui;

import app.anim.Animation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Timer;

/**
 * Makes ripples on a view: a circle around a point that shrinks or grows and fades.
 */
public class RippleLayer
{
	private final Canvas view;
	private RippleAnimation current;

	public RippleLayer(Canvas view)
	{
		this.view = view;
	}

	/** Starts a ripple around the point and plays it on the event thread's timer. */
	public Animation ripple(double x, double y, boolean grow)
	{
		RippleAnimation r = new RippleAnimation(this, view, grow);
		r.centerX = x;
		r.centerY = y;
		current = r;
		play(r);
		return r;
	}

	public Animation getCurrentRipple()
	{
		return current;
	}

	static void setCurrentRipple(RippleLayer layer, RippleAnimation ripple)
	{
		layer.current = ripple;
	}

	private void play(final Animation a)
	{
		final long start = System.currentTimeMillis();
		a.start();
		a.update(0);
		view.repaint();
		final Timer timer = new Timer(20, null);
		timer.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				double f = (System.currentTimeMillis() - start) / (double) a.duration();
				a.update(Math.min(f, 1));
				if (f >= 1)
				{
					timer.stop();
					a.end();
				}
				view.repaint();
			}
		});
		timer.start();
	}
}
