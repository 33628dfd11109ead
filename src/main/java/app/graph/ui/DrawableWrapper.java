/*
 * Adapts an AnimationHandle to Drawable: draw and paint both call the handle's paint, and bounds
 * come straight from the handle.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DrawableWrapper implements Drawable {
    private final AnimationHandle drawable;

    DrawableWrapper(AnimationHandle drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Graphics2D g) { drawable.paint(g); }

    @Override
    public void paint(Graphics2D g) { drawable.paint(g); }

    @Override
    public Rectangle getBounds() { return drawable.getBounds(); }
}
