/*
 * Paints by passing its NodeMetrics model to a renderer, and reports the model's bounds. Both
 * fields start as fresh defaults and, not being final, can be replaced.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class Drawable2 implements AnimationHandle {
    NodeMetrics model;
    Renderer renderer;

    private final DrawableHost outer;

    @Override
    public void paint(Graphics2D g) {
        renderer.render(g, model);
    }

    @Override
    public Rectangle getBounds() {
        return model.getBounds();
    }

    Drawable2(DrawableHost outer) {
        this.outer = outer;
        model = new NodeMetrics();
        renderer = new DefaultRenderer();
    }
}
