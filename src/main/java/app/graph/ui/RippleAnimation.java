/*
 * Draws a ripple circle on a canvas. start adds a circle drawable, update resizes the circle
 * around its centre for each progress value, and end removes it and clears the owning layer's
 * current ripple.
 */
package app.graph.ui;

import java.awt.geom.AffineTransform;
import app.anim.Animation;

class RippleAnimation implements Animation {

	Canvas canvas;
	AnimationHandle animation;
	Circle circle;
	double centerX;	//0
	double centerY;	//0
	double size;	//0
	boolean grow;	//false
	AffineTransform transform;	//null
	
	private final RippleLayer owner;
	
	RippleAnimation(RippleLayer owner, Canvas canvas, boolean grow) {
		
		this.owner = owner;
		circle = new Circle(this);
		this.canvas = canvas;
		this.grow = grow;
		
	}
	
	public void update(double f) {
		if (f > 0)
			f = 1.0 - (1.0 - f)*(1.0 - f)*(1.0 - f)*(1.0 - f);
		// The diameter runs from 100 down to 50 when grow is set, and otherwise from 50 up to 100.
		double d = grow ? 50 + 50*(1.0 - f) : 50 + 50*f;
		circle.setFrame(centerX - d*0.5, centerY - d*0.5, d, d);
		circle.progress = f;
	}

	public void end() {
		canvas.removeDrawable(animation);
		RippleLayer.setCurrentRipple(owner, null);
	}

	public void start() {
		animation = new CircleAnimator(canvas, circle);
		canvas.addDrawable(animation);
	}

	public long duration() {
		return 500L;
	}

	static RippleLayer getOwner(RippleAnimation ripple) {
		return ripple.owner;
	}
}
