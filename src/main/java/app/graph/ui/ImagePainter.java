/*
 * Draws a fixed image at the top-left of its bounds and paints no overlay; getBounds returns a new
 * Rectangle so callers cannot alter the stored one.
 */
package app.graph.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class ImagePainter implements Drawable {
  ImagePainter(BufferedImage image, Rectangle bounds) {
    this.bounds = bounds;
    this.image = image;
  }

  public void paintOverlay(Graphics2D gfx) {
  }

  public void paint(Graphics2D gfx) {
    gfx.drawImage(image, bounds.x, bounds.y, null);
  }

  public Rectangle getBounds() {
    return new Rectangle(bounds);
  }

  private final BufferedImage image;
  private final Rectangle bounds;
}
