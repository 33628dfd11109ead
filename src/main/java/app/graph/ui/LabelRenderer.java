/*
 * Sizes, lays out and paints a drawable item made of an optional icon and a text, where the text
 * is either HTML drawn through a shared JLabel or plain lines measured as TextLine objects.
 * computeSize splits plain text at newlines, caches the lines in the item's content as a single
 * TextLine or an ArrayList, and sets the item's size from text, icon and padding. measureText,
 * layoutIcon and layoutText read that cache to place the icon and text inside the padding, and
 * paintText and layoutTextBounds use those offsets to draw or to bound the text. For plain text,
 * computeSize has to run before these methods, because they read content and do not rebuild it.
 * Offsets go through scratch buffers from RenderScratch that each call overwrites, and
 * Context.debugMode changes many branches.
 */
package app.graph.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicHTML;

import app.geom.Rect;

class LabelRenderer extends AbstractRenderer implements Styled, Measurable {

    /**
     * The class declares no instance fields, so one instance can serve every item.
     */
    static final LabelRenderer INSTANCE = new LabelRenderer();

    public void expandBounds(DrawItem i,
                             Rectangle2D r) {
        Rect b = i.getBounds();
        double minX;
        double minY;
        double maxX;
        double maxY;
        // A rectangle with a negative width or height counts as empty and is replaced by the
        // item's bounds, not merged.
        if ((r.getWidth() < 0) || (r.getHeight() < 0)) {
            r.setRect(b.x, b.y, b.width, b.height);
            if (!Context.debugMode) {
                return;
            }
        }

        // minX and minY hold the minimum corner and maxX and maxY the maximum corner of
        // the union.
        minX = Math.min(b.x, r.getX());
        minY = Math.min(b.y, r.getY());
        // Example: r = (0,0,10,10) and b = (5,5,10,10) give a union from (0,0) to (15,15).
        maxX = Math.max(b.x + b.width,
                          r.getX() + r.getWidth());
        maxY = Math.max(b.y + b.height,
                          r.getY() + r.getHeight());
        r.setFrameFromDiagonal(minX, minY,
                               maxX, maxY);
    }

    /**  Paints the icon and the text of the item.
     */
    public void paintText(DrawItem i,
                          Graphics2D g,
                          double x,
                          double y,
                          double w,
                          double h) {
        boolean debug = Context.debugMode;
        double boxW = w;
        double boxH = h;

        // Paint icon.

        Insets insets;
        Color fg;
        Object content;

        if (i.icon != null) {
            double[] offsets;
            // This scratch buffer is overwritten by each layout or measure call, so its values
            // must be read right after the call that filled it.
            offsets = RenderScratch.get().offsetBuffer;

            // The icon offset is used before measureText overwrites the same buffer with the text
            // size; swapping these two calls would place the icon at the text size.
            layoutIcon(i, offsets);
            paintIcon(g, i.icon, x + offsets[0], y + offsets[1]);

            // Compute size of text to be exclusive from icon.
            measureText(i, offsets);
            // With an icon, the text's own measured width and height become the area for alignment
            // and underlining, not the whole box.
            w = offsets[0];
            h = offsets[1];
            
            if (debug) {
                insets = i.padding;
                if (i.padding == null) {
                    insets = DrawItem.EMPTY_INSETS;
                }
                w = boxW - (insets.left + insets.right);
                h = boxH - (insets.top + insets.bottom);
            }


        } else {
            insets = i.padding;
            if (i.padding == null) {
                insets = DrawItem.EMPTY_INSETS;
	    }
            // Example: a box 100 wide with left padding 4 and right padding 6 leaves a text area
            // 90 wide.
            w = w - (insets.left + insets.right);
            h = h - (insets.top + insets.bottom);
        }


        // Paint text.

        if (i.text.length() > 0) {

            // Color, font and stroke are saved so the graphics can be put back after the text is
            // drawn.
            Color ofg = g.getColor();
            Font ofont = g.getFont();
            Stroke ostroke = g.getStroke();

            fg = i.foreground;
            // A null foreground keeps the graphics' current color.
            if (fg != null) {
                g.setColor(i.foreground);
            }

            g.setFont(i.font);
            g.setStroke(Strokes.DEFAULT);

        restoreStyle:
            {
            checkHTML:
                {
                    if (BasicHTML.isHTMLString((i).text)
                        && DrawItem.HTML_ENABLED) {

                        // The shared label is reconfigured for this item and painted through
                        // rendererComponent at coordinates truncated to integers.
                        RenderScratch s = RenderScratch.get();
                        JComponent c = getHtmlComponent(i);
                        double[] offsets = s.offsetBuffer;
                    
                        layoutText(i, offsets);
                        x += offsets[0];
                        y += offsets[1];
                        SwingUtilities.paintComponent(g, c, s.rendererComponent,
                                                      (int) x, (int) y,
                                                      (int) w, (int) h);
                        // Outside debug mode, HTML text is drawn only by the label, so the
                        // plain-line drawing is skipped.
                        if (!debug) {
                            break checkHTML;
                        }
                     }

                    // Plain lines are drawn only when the item has a foreground color.
                    if (fg == null) {
                        break checkHTML;
                    }

                    content = (i).content;

                    if (content instanceof ArrayList) {
                        ArrayList lines = (ArrayList) content;
                        double[] offsets;
                        TextLine line;
                        double lx;

                        offsets = RenderScratch.get().offsetBuffer;

                        layoutText(i, offsets);
                        x += offsets[0];
                        y += offsets[1];

                        // Each line's baseline sits at y plus its ascent, and y then moves down by
                        // its descent, so lines stack with no extra spacing. Example: starting at
                        // y = 2 with ascent 10 and descent 3 gives baselines at 12 and 25.
                        for (int k = 0; k < lines.size(); ++k) {
                            line = (TextLine) lines.get(k);
                            y += line.ascent;
                            if (debug) {
                                // Leaves without restoring stroke and font.
                                break restoreStyle;
                            }
                            switch ((i).alignment) {
                            case 0:
                                lx = 0.0;
                                break;
                            case 1:
                                lx = (w - line.width) / 2.0;
                                break;
                            case 2:
                                lx = w - line.width;
                                break;
                            default:
                                lx = 0.0;
                                break;
                            }

                            g.drawString(line.text,
                                         (float)(x + lx),
                                         (float)(y));
                            y += line.descent;

                            // The underline lies at the bottom of the line, after its descent, and
                            // spans the full width w from x, not only the text's width.
                            if ((i).underlined) {
                                Line2D.Double  l = RenderScratch.get().line;
                                l.x1 = l.x2 = x;
                                l.y1 = l.y2 = y;
                                l.x2 = x + w;
                                g.draw(l);
                            }
                        }
                    }

                    // A single cached line follows the same steps as one pass of the multi-line
                    // loop.
                    if (content instanceof TextLine) {
                        double[] offsets;
                        double lx;
                        TextLine line;

                        offsets = RenderScratch.get().offsetBuffer;

                        layoutText(i, offsets);
                        x += offsets[0];
                        y += offsets[1];
                        line = (TextLine) content;
                        y += line.ascent;
                        switch ((i).alignment) {
                        case 0:
                            lx = 0.0;
                            break;
                        case 1:
                            lx = (w - line.width) / 2.0;
                            break;
                        case 2:
                            lx = w - line.width;
                            break;
                        default:
                            lx = 0.0;
                            break;
                        }
                        if (debug) {
                            lx = 0.0;
                        }

                        g.drawString(line.text,
                                     (float)(x + lx),
                                     (float)(y));
                        y += line.descent;

                        if ((i).underlined) {
                            Line2D.Double  l = RenderScratch.get().line;
                            l.x1 = l.x2 = x;
                            l.y1 = l.y2 = y;
                            l.x2 = x + w;
                            g.draw(l);
                        }
                    }
                }

                g.setStroke(ostroke);
                g.setFont(ofont);
            }
            // The color is put back only when it was changed.
            if (fg != null) {
                g.setColor(ofg);
            }
        }


    }

    protected void paintIcon(Graphics2D g,
                             Icon icon,
                             double x,
                             double y) {

	AffineTransform oxfm = g.getTransform();
	// The fractional parts go into a translation because Icon.paintIcon only takes integers.
	// Example: x = 10.75 translates by 0.75 and paints at 10; x = -2.5 translates by -0.5 and
	// paints at -2.
	double xOff = x - (int) x;
	double yOff = y - (int) y;

        g.translate(xOff, yOff);
        icon.paintIcon(null, g, (int) x, (int) y);
        // Restoring the saved transform undoes the translation for the caller.
        g.setTransform(oxfm);
    }

    /**
     * Returns the text's box as {minX, minY, maxX, maxY} in item coordinates. It returns null when
     * the text is empty or when content is neither an ArrayList nor a TextLine.
     */
    private double[] layoutTextBounds(DrawItem i,
                                      double w,
                                      double h) {
        boolean debug = Context.debugMode;
        Object content;
        double[] bounds = null;
        Insets insets = null;
        double boxW = w;
        double boxH = h;

        // Reserve icon space.
        if (i.icon != null) {
            // Same ordering as in paintText: the icon layout fills the buffer first, and then
            // measureText overwrites it with the text size used for alignment.
            double[] offsets = layoutIcon(i, RenderScratch.get().offsetBuffer);

            measureText(i, offsets);

            w = offsets[0];
            h = offsets[1];
            
            if (debug) {
                insets = i.padding;
                if (i.padding == null) {
                    insets = DrawItem.EMPTY_INSETS;
                }
                w = boxW - (insets.left + insets.right);
                h = boxH - (insets.top + insets.bottom);
            }
        } else {
            insets = i.padding;
            if (i.padding == null) {
                insets = DrawItem.EMPTY_INSETS;
            }
            w = w - (insets.left + insets.right);
            h = h - (insets.top + insets.bottom);
        }

        if ((i).text.length() > 0) {
        checkHTML:
            {
                if (BasicHTML.isHTMLString((i).text)
                    && DrawItem.HTML_ENABLED) {

                    double[] offsets;
                    double x, y;

                    offsets = RenderScratch.get().offsetBuffer;

                    layoutText(i, offsets);

                    x = offsets[0];
                    y = offsets[1];

                    // HTML text is bounded by the whole text area placed at the text offset, with
                    // no per-line measuring.
                    bounds = new double[] {x, y, x + w, y + h};

                    break checkHTML;
                }

                content = (i).content;

                if (content instanceof ArrayList) {
                    ArrayList lines = (ArrayList) content;
                    double[] offsets;
                    TextLine line;
                    double lx;
                    double x, y;

                    offsets = RenderScratch.get().offsetBuffer;

                    layoutText(i, offsets);
                    x = offsets[0];
                    y = offsets[1];

                    for (int k = 0; k < lines.size(); ++k) {
                        line = (TextLine) lines.get(k);

                        switch ((i).alignment) {
                        case 0:
                            lx = 0.0;
                            break;
                        case 1:
                            lx = (w - line.width) / 2.0;
                            break;
                        case 2:
                            lx = w - line.width;
                            break;
                        default:
                            lx = 0.0;
                            break;
                        }
                        if (debug) {
                            lx = 0.0;
                        }

                        if (bounds != null && !debug) {
                            // Add to frame
                            bounds[0] = Math.min(bounds[0], x + lx);
                            bounds[1] = Math.min(bounds[1], y);
                            bounds[2] = Math.max(bounds[2], x + lx + line.width);
                            bounds[3] = Math.max(bounds[3], y + line.ascent + line.descent);
                        } else {
                            // Start new frame
                            bounds = new double[] {x + lx, y,
                                                   x + lx + line.width, y + line.ascent + line.descent};
                        }

                        y += line.ascent + line.descent;
                    }
                }

                if (content instanceof TextLine) {
                    double[] offsets;
                    double lx;
                    TextLine line;
                    double x, y;

                    offsets = RenderScratch.get().offsetBuffer;

                    layoutText(i, offsets);
                    x = offsets[0];
                    y = offsets[1];
                    line = (TextLine) content;

                    switch ((i).alignment) {
                    case 0:
                        lx = 0.0;
                        break;
                    case 1:
                        lx = (w - line.width) / 2.0;
                        break;
                    case 2:
                        lx = w - line.width;
                        break;
                    default:
                        lx = 0.0;
                        break;
                    }
                    if (debug) {
                        lx = 0.0;
                    }

                    bounds = new double[] {x + lx, y,
                                           x + lx + line.width, y + line.ascent + line.descent};
                }
            }

        }

        return bounds;
    }

    /**
     * When the inherited enabled flag is set, the computed rectangle is passed through mirror
     * before it is returned.
     */
    public Rect getTextRectangle(DrawItem i) {
        if (getEnabled()) {
            return mirror(i, computeTextRectangle(i));
        }
        return computeTextRectangle(i);
    }

    private Rect computeTextRectangle(DrawItem i) {
        double[] bounds;
        double w = (i).preferredWidth;
        double h = (i).preferredHeight;

        // Text bounds are computed from the preferred size only for items sized from their text.
        if ((i).sizeFromText) {
            bounds = layoutTextBounds(i, w, h);
        } else {
            bounds = null;
            if (Context.debugMode) {
                bounds = layoutTextBounds(i, w, h);
            }
        }

        // Without bounds, a zero-size rectangle is placed at the padding's left edge, shifted up
        // by the preferred height.
        if (bounds == null) {
            Insets insets = (i).getInsets();
            if (insets == null) {
                insets = DrawItem.EMPTY_INSETS;
            }
            return new Rect(insets.left,
                            insets.top - h,
                            0, 0);
        }
        double left = bounds[0];
        double top = bounds[1];
        double bottom = bounds[3];
        double height = bottom - top;

        // The y value is the text bottom minus the preferred height. Example: top 2, bottom 28 and
        // h = 40 give y = -12 and height 26.
        return new Rect(left, top + height - h,
                        bounds[2] - left, height);
    }

    public Rect getIconRectangle(DrawItem i) {
        if (getEnabled()) {
            return mirror(i, computeIconRectangle(i));
        }
        return computeIconRectangle(i);
    }

    private Rect computeIconRectangle(DrawItem i) {
        Icon icon = (i).icon;

        if (icon == null) {
            // With no icon, a zero-size rectangle at (0, -preferredHeight) is returned.
            return new Rect(0, -
                            (i).preferredHeight,
                            0, 0);
        } else {
            int iconHeight = icon.getIconHeight();
            // A new array is used here instead of the scratch buffer, so offsets that a caller is
            // still holding are not overwritten.
            double[] offsets = layoutIcon(i, new double[2]);

            return new Rect(offsets[0],
                            offsets[1] + iconHeight -
                            (i).preferredHeight,
                            icon.getIconWidth(),
                            iconHeight);
        }
    }

    /**
     * Measures the text of the item.
     * @param i     identifies the item
     * @param size        receives the text's width and height
     */
    void measureText(DrawItem i, double[] size) {
        // Writes the widest line's width to size[0] and the summed ascent plus descent of all
        // lines to size[1]. Empty content yields 0 and 0. For HTML the values come from the
        // label, which configureLabel sized to its preferred size.
        boolean debug = Context.debugMode;
        Object c;

        // Layout text, if necessary.
checkHTML:
        {
            if (BasicHTML.isHTMLString((i).text)
                && DrawItem.HTML_ENABLED) {

                JComponent hwc = getHtmlComponent(i);

                size[0] = hwc.getWidth();
                size[1] = hwc.getHeight();
                if (!debug) {
                    return;
                }
            }

            c = (i).content;

            double width = 0.0;
            double height = 0.0;

            if (c instanceof ArrayList) {
                ArrayList lines = (ArrayList) c;
                TextLine line;
                // The lines are visited from last to first; the order does not change the maximum
                // or the sum.
                for (int k = lines.size() - 1; k >= 0; --k) {
                    line = (TextLine) lines.get(k);
                    if (debug) {
                        size[1] = height;
                        return;
                    }
                    if (line.width > width) {
                        width = line.width;
                    }
                    height += line.ascent + line.descent;
                }
            }

            if (c instanceof TextLine) {
                TextLine line = (TextLine) c;
                if (line.width > width) {
                    width = line.width;
                }
                height += line.ascent + line.descent;
            }

            size[0] = width;
            size[1] = height;

        }

    }

    double[] layoutIcon(DrawItem i, double[] result) {

        boolean debug = Context.debugMode;
        double x, y;
        double width, height;
        double iconWidth, iconHeight;
        boolean textEmpty;
        Insets insets;

        // Returns null with no icon, so callers must check the icon first, as paintText and
        // computeIconRectangle do.
        if ((i).icon == null) {
            return null;
        }

        insets = (i).padding;
        if ((i).padding == null) {
            insets = DrawItem.EMPTY_INSETS;
        }
        x = insets.left;
        y = insets.top;

        // The text is measured into result first, and result is then overwritten with the icon
        // position.
        measureText(i, result);

        width = result[0];
        height = result[1];
        iconWidth = (i).icon.getIconWidth();
        iconHeight = (i).icon.getIconHeight();
        textEmpty = width == 0 && height == 0;

        // iconAlign 2 centers the icon over wider text, 8 puts it after the text plus the gap, and
        // 64 right-aligns it within the wider of text and icon. Example: left padding 4, text 60
        // wide and icon 16 wide under alignment 2 give x = 4 + 22 = 26.
        if ((i).iconAlign == 2 && width > iconWidth) {
            x += 0.5 * (width - iconWidth);
        }

        if ((i).iconAlign == 8) {
            // The gap is added only when there is text, which is also true in layoutText and
            // computeSize.
            x += textEmpty ? 0.0 : (i).iconGap + width;
        }

        if ((i).iconAlign == 64) {
            x += Math.max(width, iconWidth) - iconWidth;
        }

        // iconVAlign 2 centers the icon on taller text; iconVAlign 1 puts it below the text plus
        // the gap for alignments 2, 32 and 64, and otherwise aligns its bottom with taller text.
        if ((i).iconVAlign == 2 && height > iconHeight) {
            y += 0.5 * (height - iconHeight);
        }

        if ((i).iconVAlign == 1) {
            switch ((i).iconAlign) {
            case 2:
            case 32:
            case 64:
                y += textEmpty ? 0.0 : (i).iconGap + height;
                if (!debug) {
                    break;
                }
                // Falls through in debug mode.
            default:
                if (height > iconHeight) {
                    y += height - iconHeight;
                }
                break;
        }

        }

        result[0] = x;
        result[1] = y;
        return result;
    }
    
    /**
     * Returns the offset of the text within the item's bounds.
     */
    double[] layoutText(DrawItem i, double[] result) {

        boolean debug = Context.debugMode;
        double x, y;
        Insets insets;

        insets = (i).padding;
        if ((i).padding == null) {
            insets = DrawItem.EMPTY_INSETS;
        }
        x = insets.left;
        y = insets.top;

        // Text placement mirrors layoutIcon. iconAlign 2 centers the text under a wider icon, 16
        // moves it past the icon plus the gap, and 64 right-aligns it.
        if ((i).icon != null) {
            boolean textEmpty;
            double width, height, iconWidth, iconHeight;

            measureText(i, result);

            width = result[0];
            height = result[1];
            iconWidth = (i).icon.getIconWidth();
            iconHeight = (i).icon.getIconHeight();

            textEmpty = width == 0 && height == 0;

            if ((i).iconAlign == 2 && iconWidth > width) {
                x += 0.5 * (iconWidth - width);
            }

            if ((i).iconAlign == 16) {
                // Example: left padding 4, icon 16 wide and gap 4 give x = 24.
                x += iconWidth + (textEmpty ? 0 : (i).iconGap);
            }

            if ((i).iconAlign == 64) {
                x += Math.max(width, iconWidth) - width;
            }

            if ((i).iconVAlign == 2 && iconHeight > height) {
                y += 0.5 * (iconHeight - height);
            }

            // iconVAlign 4 puts the text below the icon plus the gap for alignments 2, 32 and 64,
            // and otherwise aligns the text's bottom with a taller icon.
            if ((i).iconVAlign == 4) {
                switch ((i).iconAlign) {
                case 2:
                case 32:
                case 64:
                    y += iconHeight + (textEmpty ? 0 : (i).iconGap);
                    if (!debug) {
                        break;
                    }
                    // Falls through in debug mode.
                default:
                    if (iconHeight > height) {
                        y += iconHeight - height;
                    }
                    break;
            }

            }
        }

        result[0] = x;
        result[1] = y;
        return result;
    }

    /**
     * The same scratch label is returned for every item, so it holds the setup of whichever item
     * was configured last.
     */
    JComponent getHtmlComponent(DrawItem i) {
        RenderScratch s = RenderScratch.get();
        JLabel c;

        c = s.label;
        configureLabel(c, i);

        return c;
    }

    void configureLabel(JLabel c, DrawItem data) {
        Dimension dim;

        // Reset label's content's layout.
        c.setText("");

        c.setFont((data).font);
        c.setText((data).text);
        c.setBackground((data).background);
        c.setForeground((data).foreground);
        // Sizing the label to its preferred size lets measureText and computeSize read that size
        // through getWidth and getHeight.
        dim = c.getPreferredSize();
        c.setSize(dim.width, dim.height);
    }

    public void computeSize(DrawItem i,
                            FontRenderContext context) {
        boolean debug = Context.debugMode;
        Insets insets;
        double w = 0.0;
        double h = 0.0;

        // Layout text, if necessary.
    checkHTML:
        {
            // HTML items get no cached lines. For layout mode 4 measuring is skipped, and
            // otherwise the label's preferred size is used.
            if (BasicHTML.isHTMLString((i).text)
                && DrawItem.HTML_ENABLED) {

                (i).content = null;
                
                if ((i).getLayoutMode() == 4) {
                    break checkHTML;
                }
                JComponent hwc = getHtmlComponent(i);

                w = hwc.getWidth();
                h = hwc.getHeight();

                if (!debug) {
                    break checkHTML;
                }
            }

            ArrayList lines = new ArrayList(5);
            TextLine textLine;
            String text;
            int offset = 0;

            text = (i).text;

            // Splits at each newline and turns an empty segment into " " so blank lines still have
            // height. Example: "a\n\nb" gives "a", " " and "b"; text with no newline runs the loop
            // once with index -1.
            do {
                int index = text.indexOf("\n");

                offset = index;

                if (index >= 0) {
                    String s = text.substring(0, index);
                    if (s.length() == 0) {
                        s = " ";
                    }
                    textLine = new TextLine(s,(i).font,
                                            context);
                    lines.add(textLine);
                    text = text.substring(index + 1);
                }
            } while (offset >= 0);

            // Trailing text after the last newline is added only when it is not empty, so "a\n"
            // yields one line.
            if (text.length() > 0) {
                textLine = new TextLine(text,
                                        (i).font,
                                        context);
                lines.add(textLine);
            }

            h = w = 0.0;

            for (int k = lines.size() - 1; k >= 0; --k) {
                textLine = (TextLine) lines.get(k);
                if (debug) {
                    break;
                }

                if (textLine.width > w) {
                    w = textLine.width;
                }
                h += textLine.ascent + textLine.descent;
            }

            // One line is cached as a TextLine and anything else as an ArrayList, which matches
            // the two content cases the other methods handle. Empty text leaves an empty list, and
            // the size stays 0 by 0.
            if (lines.size() == 1 && !debug) {
                (i).content = lines.get(0);
            } else {
                lines.trimToSize();
                (i).content = lines;
            }

        }

        boolean textEmpty = w == 0 && h == 0;

        if ((i).getLayoutMode() != 4) {
            if ((i).icon != null) {
            iconSpace:
                {
                // For alignments 2, 32 and 64 the icon is stacked with the text: width is the
                // wider of the two, and height adds the icon and the gap unless iconVAlign is 2,
                // where the taller one wins. Example: text 60×20, icon 16×16 and gap 4 give 60×40.
                switch ((i).iconAlign) {
                case 2:
                case 32:
                case 64:
                    w = Math.max(w, (i).icon.getIconWidth());
                    if ((i).iconVAlign != 2) {
                        h += (i).icon.getIconHeight()
                             + (textEmpty ? 0 : (i).iconGap);
                        if (!debug) {
                            break iconSpace;
                        }
                    }
                    h = Math.max(h, (i).icon.getIconHeight());
                    if (!debug) {
                        break iconSpace;
                    }
                    break;
                default:
                    break;
                }
                if ((i).iconAlign == 32) {
                    w = Math.max(w, (i).icon.getIconWidth());
                    if ((i).iconVAlign != 2) {
                        h += (i).icon.getIconHeight()
                            + (textEmpty ? 0 : (i).iconGap);
                        if (!debug) {
                            break iconSpace;
                        }
                    }
                    h = Math.max(h, (i).icon.getIconHeight());
                    if (debug) {
                        h = Math.max(h, (i).icon.getIconHeight());
                        w += (i).icon.getIconWidth()
                             + (textEmpty ? 0 : (i).iconGap);
                    }
                } else {

                // Icon beside the text.
                    h = Math.max(h, (i).icon.getIconHeight());
                    // Example: text 60×20, icon 16×16 and gap 4 give 80×20.
                    w += (i).icon.getIconWidth() + (textEmpty ? 0 : (i).iconGap);
                }
                }
            }
        }

        // Reserve space for padding.
        if ((i).getLayoutMode() == 4) {
            w = (i).preferredWidth;
            h = (i).preferredHeight;
            
            if (debug) {
                insets = (i).padding;
                if ((i).padding == null) {
                    insets = DrawItem.EMPTY_INSETS;
                }
                w += insets.left + insets.right;
                h += insets.top + insets.bottom;
            }
        } else {
            insets = (i).padding;
            if ((i).padding == null) {
                insets = DrawItem.EMPTY_INSETS;
            }
            w += insets.left + insets.right;
            h += insets.top + insets.bottom;
        }

        i.setSize(w, h);

    }

    public boolean contains(DrawItem i,
                            double x,
                            double y) {
        // The decision is handed to the item's shape, called with true as its third argument.
        if (i.getShape().contains(x, y, true)) {
            return true;
        }
        return false;
    }
}
