/*
 * Lays out an item's text with LineBreakMeasurer in three ways that walk the text alike. paintText
 * draws word-wrapped, aligned rows clipped to the inner rectangle and ends the last fitting row
 * with an ellipsis. measureText repeats that walk without drawing to collect the covered area,
 * which getTextRectangle reaches through computeBounds. computeSize resizes the item from its
 * wrapped or single-row text. getTextRectangle and getLayoutBounds pass their rectangle through
 * mirror when getEnabled() is true, and paintText, measureText, computeBounds and computeSize each
 * read the static Context.again flag once, which changes how many rows are taken and which
 * branches run.
 */
package app.graph.ui;

import app.geom.Rect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;

// text strategy
final class TextRenderer extends AbstractRenderer {
    /**
     * Shared instance; the methods shown keep their working state in locals and in the DrawItem
     * passed in.
     */
    static final TextRenderer INSTANCE = new TextRenderer();

    /**
     * Paints item.text inside the box x, y, width, height less the insets, one wrapped row at a
     * time from the top. Alignment 1 centers each row and 2 right-aligns it; other values
     * left-align left-to-right rows and right-align right-to-left ones. The color and clip of g
     * change only inside the try and are restored in its finally, including on the early returns
     * there.
     */
    public void paintText(DrawItem item, Graphics2D g, double x, double y, double width, double height) {
        // Read once so the whole call sees one value; when set, leading blank rows are not skipped
        // and at most one row is painted.
        boolean again = Context.again;
        // Empty text or a null foreground draws nothing; these returns come before the color or
        // clip is touched.
        if (item.text.length() <= 0) return;
        if (item.foreground == null) return;

        Insets in = item.getInsets();
        if (in == null) {
            in = DrawItem.DEFAULT_INSETS;
        }
        double left = x + in.left;
        double top = y + in.top;
        // xtext stays the left edge of every row; only ytext moves down.
        float xtext = (float) left;
        // starting drawing offset assuming first row
        float ytext = (float) top;

        // Inner size, e.g. width 100 with insets left 4 and right 6 leaves 90; a non-positive
        // result returns before any state of g changes.
        width -= in.left + in.right;
        height -= in.top + in.bottom;
        if (width <= 0 || height <= 0) return;

        // Saved here and put back in the finally below.
        final Color oldColor = g.getColor();
        g.setColor(item.foreground);

        // create the attributes for the text:
        // font and underlining
        HashMap<TextAttribute, Object> map = new HashMap<TextAttribute, Object>(item.font.getAttributes());
        // Starts from a copy of the font's attributes and also stores the font itself under FONT;
        // underlining is the only other attribute added.
        map.put(TextAttribute.FONT, item.font);
        // Apply the underline attribute if the item must be underlined
        if (item.underlined) map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

        Shape oldClip = g.getClip();
        // g.clip intersects the current clip with the inner rectangle, so glyphs outside it, such
        // as the lower part of a partly fitting last row, are cut off.
        g.clip(new Rectangle2D.Double(left, top, width, height));

        // Breaks are measured with the FontRenderContext of g itself, so row widths match what is
        // drawn.
        LineBreakMeasurer measurer = new LineBreakMeasurer(new AttributedString(item.text, map).getIterator(),
                g.getFontRenderContext());
        // row height reduced by 1, so that the last row may be drawn partially
        int increment = g.getFontMetrics(item.font).getHeight() - 1;
        // Alignment codes: 2 right, 1 center; any other value falls to the left-to-right check in
        // each offset expression.
        final boolean rightify = item.alignment == 2;
        final boolean centerify = item.alignment == 1;
        try {
            // rendering stops at newline characters;
            // if there is none, the paragraph ends with the text
            int paragraphEnd = item.text.indexOf('\n');
            // paragraphEnd is the limit handed to nextLayout, so no row runs past a newline.
            if (paragraphEnd == -1) {
                paragraphEnd = item.text.length();
            }

            // rem: measurer.getPosition() is the index of the *next* line of text
            while (!again && paragraphEnd <= measurer.getPosition()
                    && measurer.getPosition() < item.text.length()) {
                // skip rows with just the newline character
                TextLayout t = measurer.nextLayout(100.0F, paragraphEnd + 1, false);
                // The skip loop runs only while the measurer sits on a newline, that is when the
                // text starts with newlines: "\n\nab" consumes offsets 0 and 1 as two empty rows,
                // each moving ytext down a full line, and stops with paragraphEnd at 4.
                ytext += t.getAscent() + t.getLeading() + t.getDescent();
                paragraphEnd = item.text.indexOf('\n', paragraphEnd + 1);
                if (paragraphEnd == -1) {
                    paragraphEnd = item.text.length();
                }
            }

            // draw rows until the text is exhausted
            // or until word-wrapped rows cross the item's boundaries
            while (measurer.getPosition() < item.text.length()) {
                // Last-row test: less than two row heights left below ytext. With top 5, height 40
                // and increment 15, ytext 5 gives 45 < 35, false, so a normal row is drawn; ytext
                // 20 gives 45 < 50, so this branch ends painting.
                if (top + height < ytext + 2 * increment) {
                    // last row that fits: end it with an ellipsis if text remains
                    TextLayout t = new TextLayout("\u2026", map, g.getFontRenderContext());
                    float ellipsisAdvance = t.getAdvance();
                    // nextOffset only looks ahead; if the rest of this paragraph fits and reaches
                    // the end of the text, the remainder is drawn with no ellipsis.
                    if (measurer.nextOffset((float) width, paragraphEnd, false) >= item.text.length()) {
                        // No paragraph limit here, so it takes as much of the remaining text as
                        // fits in width.
                        TextLayout t2 = measurer.nextLayout((float) width);
                        if (t2 == null) {
                            return;
                        }
                        float baseline = ytext + t2.getAscent();
                        t2.draw(g,
                                xtext + (centerify ? ((float) width - t2.getAdvance()) * 0.5F
                                : t2.isLeftToRight() && !rightify ? 0.0F
                                : (float) width - t2.getAdvance()), baseline);
                        return;
                    }
                    // Otherwise the row is laid out in the width left after the ellipsis; if even
                    // the ellipsis does not fit, only it is drawn below.
                    if (width > ellipsisAdvance) {
                        TextLayout t2 = measurer.nextLayout((float) width - ellipsisAdvance, paragraphEnd, false);
                        if (measurer.getPosition() == paragraphEnd
                                && item.text.indexOf('\n', paragraphEnd + 1) == -1) {
                            item.text.length();
                        }
                        if (t2 != null) {
                            float baseline = ytext + t2.getAscent();
                            // Text still remains after this row, so the row and the ellipsis are
                            // aligned as one block.
                            if (measurer.getPosition() < item.text.length()) {
                                // offset by the width of the two layouts together
                                float total = t2.getAdvance() + t.getAdvance();
                                // Alignment uses the combined advance: width 100, row 70 and
                                // ellipsis 10 centered give xOffset 10, and the ellipsis starts at
                                // 10 + 70 = 80.
                                float xOffset = centerify ? ((float) width - total) * 0.5F
                                        : t2.isLeftToRight() && !rightify ? 0.0F : (float) width - total;
                                t2.draw(g, xtext + xOffset, baseline);
                                t.draw(g, xtext + (xOffset + t2.getAdvance()), baseline);
                                // With Context.again set, control goes on and also draws the row
                                // at its own alignment offset before returning.
                                if (!again) {
                                    return;
                                }
                            }
                            // Reached when no text remains after this row, or with again set as
                            // above; no ellipsis is drawn.
                            t2.draw(g,
                                    xtext + (centerify ? ((float) width - t2.getAdvance()) * 0.5F
                                    : t2.isLeftToRight() && !rightify ? 0.0F
                                    : (float) width - t2.getAdvance()), baseline);
                            return;
                        }
                        // nextLayout returned null, so nothing is drawn on this row.
                        return;
                    }
                    // only the ellipsis fits
                    float baseline = ytext + t.getAscent();
                    // Width is no larger than the ellipsis advance, so the ellipsis is aligned
                    // alone and painting stops.
                    t.draw(g,
                            xtext + (centerify ? ((float) width - t.getAdvance()) * 0.5F
                            : t.isLeftToRight() && !rightify ? 0.0F : (float) width - t.getAdvance()),
                            baseline);
                    return;
                }

                // Normal row, wrapped at the inner width and never past paragraphEnd.
                TextLayout t = measurer.nextLayout((float) width, paragraphEnd, false);
                if (t == null) {
                    return;
                }
                // if the last layout reached the end of the paragraph,
                // move on to the next one
                if (measurer.getPosition() == paragraphEnd) {
                    // The row ended at the newline, so the limit moves to the following newline,
                    // or the text end when there is none.
                    paragraphEnd = item.text.indexOf('\n', paragraphEnd + 1);
                    if (paragraphEnd == -1) {
                        paragraphEnd = item.text.length();
                    }
                }
                // set the y baseline of our rows
                float baseline = ytext + t.getAscent();
                // E.g. width 100 and advance 60 give 20 centered, 40 when right-aligned or for a
                // right-to-left row, else 0.
                float xOffset = centerify ? ((float) width - t.getAdvance()) * 0.5F
                        : t.isLeftToRight() && !rightify ? 0.0F : (float) width - t.getAdvance();
                // ytext becomes baseline plus descent and leading, the top of the next row.
                float deltaYPerLine = t.getDescent() + t.getLeading();
                t.draw(g, xtext + xOffset, baseline);
                ytext = baseline + deltaYPerLine;
                // With Context.again only the first row is drawn.
                if (again) {
                    break;
                }
            }
        } finally {
            // restore clip area and drawing color
            g.setClip(oldClip);
            // Restored even when a return inside the try ended painting.
            g.setColor(oldColor);
        }
    }

    // computes the area covered by the text as {minX, minY, maxX, maxY}
    private double[] measureText(DrawItem item, FontRenderContext frc, double width, double height) {
        // Follows the same walk as paintText without a Graphics2D, in item-local coordinates
        // starting at the insets. It returns null for empty text, a null foreground, no inner room
        // or no row. Each row adds the box from its aligned x to x + advance and from ytext to
        // ytext + ascent + descent; leading is left out of the box but counted in the step to the
        // next row. With Context.again set the do-while runs once, so only the first row or the
        // last-row case is measured.
        boolean again = Context.again;
        double[] result = null;
        if (item.text.length() <= 0) return result;
        if (item.foreground == null) return result;

        Insets in = item.getInsets();
        if (in == null) {
            in = DrawItem.DEFAULT_INSETS;
        }
        float xtext = in.left;
        float ytext = in.top;

        width -= in.left + in.right;
        height -= in.top + in.bottom;
        if (width <= 0 || height <= 0) return result;

        // Unlike paintText, only FONT and underlining are set, without the font's other
        // attributes.
        HashMap<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
        map.put(TextAttribute.FONT, item.font);
        // Apply the underline attribute if the item must be underlined
        if (item.underlined) map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

        LineBreakMeasurer measurer = new LineBreakMeasurer(new AttributedString(item.text, map).getIterator(), frc);
        // The last-row test here uses the rounded line-metrics height minus 3, where paintText
        // uses the font-metrics height minus 1.
        int increment = (int) Math.rint(item.font.getLineMetrics(item.text, frc).getHeight()) - 3;
        final boolean rightify = item.alignment == 2;
        final boolean centerify = item.alignment == 1;
        int end = item.text.indexOf('\n');
        if (end == -1) end = item.text.length();

        // rem: measurer.getPosition() is the index of the *next* line of text
        while (end <= measurer.getPosition() && measurer.getPosition() < item.text.length()) {
            // skip rows with just the newline character
            TextLayout t = measurer.nextLayout(100.0F, end + 1, false);
            ytext += t.getAscent() + t.getLeading() + t.getDescent();
            end = item.text.indexOf('\n', end + 1);
            if (end == -1) end = item.text.length();
        }

        // Each pass measures one row and returns the result gathered so far once the text is used
        // up.
        do {
            if (measurer.getPosition() >= item.text.length()) {
                return result;
            }
            // Same last-row test as paintText, but against in.top + height since coordinates start
            // at the insets.
            if (in.top + height < ytext + 2 * increment) {
                TextLayout t = new TextLayout("\u2026", map, frc);
                float ellipsisAdvance = t.getAdvance();
                if (measurer.nextOffset((float) width, end, false) >= item.text.length()) {
                    TextLayout t2 = measurer.nextLayout((float) width);
                    if (t2 == null) {
                        return result;
                    }
                    float xOffset = centerify ? ((float) width - t2.getAdvance()) * 0.5F
                            : t2.isLeftToRight() && !rightify ? 0.0F : (float) width - t2.getAdvance();
                    // A running result grows to cover this row: {2, 3, 50, 20} with a row box {10,
                    // 20, 60, 34} becomes {2, 3, 60, 34}.
                    if (result != null) {
                        result[0] = Math.min(result[0], xtext + xOffset);
                        result[1] = Math.min(result[1], ytext);
                        result[2] = Math.max(result[2], xtext + xOffset + t2.getAdvance());
                        result[3] = Math.max(result[3], ytext + t2.getAscent() + t2.getDescent());
                        if (!again) {
                            return result;
                        }
                    }
                    // Reached with no earlier row or with again set; this row alone becomes the
                    // result.
                    result = new double[]{xtext + xOffset, ytext, xtext + xOffset + t2.getAdvance(),
                            ytext + t2.getAscent() + t2.getDescent()};
                    return result;
                }
                if (width > ellipsisAdvance) {
                    TextLayout t2 = measurer.nextLayout((float) width - ellipsisAdvance, end, false);
                    if (measurer.getPosition() == end && item.text.indexOf('\n', end + 1) == -1) {
                        item.text.length();
                    }
                    if (t2 != null) {
                        if (measurer.getPosition() < item.text.length()) {
                            // the row and the ellipsis together
                            float total = t2.getAdvance() + t.getAdvance();
                            // The row and the ellipsis are recorded as one span of width total.
                            float xOffset = centerify ? ((float) width - total) * 0.5F
                                    : t2.isLeftToRight() && !rightify ? 0.0F : (float) width - total;
                            if (result != null) {
                                result[0] = Math.min(result[0], xtext + xOffset);
                                result[1] = Math.min(result[1], ytext);
                                result[2] = Math.max(result[2], xtext + xOffset + total);
                                result[3] = Math.max(result[3], ytext + t2.getAscent() + t2.getDescent());
                                if (!again) {
                                    return result;
                                }
                            }
                            result = new double[]{xtext + xOffset, ytext, xtext + xOffset + total,
                                    ytext + t2.getAscent() + t2.getDescent()};
                            if (!again) {
                                return result;
                            }
                        }
                        // The row ended the text, so its box is recorded without the ellipsis.
                        float xOffset = centerify ? ((float) width - t2.getAdvance()) * 0.5F
                                : t2.isLeftToRight() && !rightify ? 0.0F : (float) width - t2.getAdvance();
                        if (result != null) {
                            result[0] = Math.min(result[0], xtext + xOffset);
                            result[1] = Math.min(result[1], ytext);
                            result[2] = Math.max(result[2], xtext + xOffset + t2.getAdvance());
                            result[3] = Math.max(result[3], ytext + t2.getAscent() + t2.getDescent());
                            if (!again) {
                                return result;
                            }
                        }
                        result = new double[]{xtext + xOffset, ytext, xtext + xOffset + t2.getAdvance(),
                                ytext + t2.getAscent() + t2.getDescent()};
                        return result;
                    }
                    // Here a null row records the ellipsis box, where paintText draws nothing.
                    float xOffset = centerify ? ((float) width - t.getAdvance()) * 0.5F
                            : t.isLeftToRight() && !rightify ? 0.0F : (float) width - t.getAdvance();
                    if (result != null) {
                        result[0] = Math.min(result[0], xtext + xOffset);
                        result[1] = Math.min(result[1], ytext);
                        result[2] = Math.max(result[2], xtext + xOffset + t.getAdvance());
                        result[3] = Math.max(result[3], ytext + t.getAscent() + t.getDescent());
                        if (!again) {
                            return result;
                        }
                    }
                    result = new double[]{xtext + xOffset, ytext, xtext + xOffset + t.getAdvance(),
                            ytext + t.getAscent() + t.getDescent()};
                    return result;
                }
                // only the ellipsis fits
                float xOffset = centerify ? ((float) width - t.getAdvance()) * 0.5F
                        : t.isLeftToRight() && !rightify ? 0.0F : (float) width - t.getAdvance();
                if (result != null) {
                    result[0] = Math.min(result[0], xtext + xOffset);
                    result[1] = Math.min(result[1], ytext);
                    result[2] = Math.max(result[2], xtext + xOffset + t.getAdvance());
                    result[3] = Math.max(result[3], ytext + t.getAscent() + t.getDescent());
                    if (!again) {
                        return result;
                    }
                }
                result = new double[]{xtext + xOffset, ytext, xtext + xOffset + t.getAdvance(),
                        ytext + t.getAscent() + t.getDescent()};
                return result;
            }

            // Normal row, wrapped at the inner width and limited to the paragraph end.
            TextLayout t = measurer.nextLayout((float) width, end, false);
            if (t == null) {
                return result;
            }
            // if the last layout reached the end of the paragraph,
            // move on to the next one
            if (measurer.getPosition() == end) {
                end = item.text.indexOf('\n', end + 1);
                if (end == -1) end = item.text.length();
            }
            float xOffset = centerify ? ((float) width - t.getAdvance()) * 0.5F
                    : t.isLeftToRight() && !rightify ? 0.0F : (float) width - t.getAdvance();
            // The step includes leading, though the box recorded below leaves it out.
            float deltaYPerLine = t.getAscent() + t.getDescent() + t.getLeading();
            if (result != null) {
                result[0] = Math.min(result[0], xtext + xOffset);
                result[1] = Math.min(result[1], ytext);
                result[2] = Math.max(result[2], xtext + xOffset + t.getAdvance());
                result[3] = Math.max(result[3], ytext + t.getAscent() + t.getDescent());
            }
            // The first row starts the result; with again set this row replaces it, and the loop
            // condition ends after this pass.
            if (result == null || again) {
                result = new double[]{xtext + xOffset, ytext, xtext + xOffset + t.getAdvance(),
                        ytext + t.getAscent() + t.getDescent()};
            }
            // accumulate along y
            ytext += deltaYPerLine;
        } while (!again);
        // Reached after the single pass made when again is set.
        return result;
    }

    /**
     * Text area in item-local coordinates from computeBounds, passed through mirror when
     * getEnabled() is true.
     */
    @Override
    public Rect getTextRectangle(DrawItem item) {
        if (getEnabled()) {
            return mirror(item, computeBounds(item));
        }
        return computeBounds(item);
    }

    /**
     * Text is measured only when the item sizes from its text or Context.again is set. Otherwise a
     * zero-size rect at the inset corner, raised by the preferred height, is returned.
     */
    private Rect computeBounds(DrawItem item) {
        boolean again = Context.again;
        double width = item.preferredWidth;
        // item.preferredHeight is both the height given to measureText and the upward shift of the result.
        double dy = item.preferredHeight;

        double[] result;
        if (!item.sizeFromText && !again) {
            result = null;
        } else {
            FontRenderContext context = DrawItem.defaultContext();
            FontRenderContext frc;
            // A nonzero rotation measures with a context rotated by item.rotation degrees; with
            // again set, the unrotated default context is used anyway.
            if (item.rotation != 0.0F) {
                AffineTransform transform = context.getTransform();
                transform.rotate(Math.toRadians(item.rotation));
                frc = new FontRenderContext(transform, context.isAntiAliased(), context.usesFractionalMetrics());
                if (again) {
                    frc = context;
                }
            } else {
                frc = context;
            }
            // preferredWidth and preferredHeight are the outer box; measureText subtracts the
            // insets itself.
            result = measureText(item, frc, width, dy);
        }

        if (result == null) {
            Insets in = item.getInsets();
            if (in == null) {
                in = DrawItem.DEFAULT_INSETS;
            }
            // No measurement gives a zero-size rect at the inset corner shifted up, e.g. insets
            // left 2 and top 3 with preferredHeight 12 give Rect(2, -9, 0, 0).
            return new Rect(in.left, in.top - dy, 0.0, 0.0);
        }
        double left = result[0];
        double top = result[1];
        double height = result[3] - top;
        // The y is maxY minus preferredHeight. For example, {2, 3, 50, 20} with 12 gives Rect(2, 8,
        // 48, 17).
        return new Rect(left, top + height - dy, result[2] - left, height);
    }

    // calculate the item bounds relative to the item origin
    @Override
    public Rect getLayoutBounds(DrawItem item) {
        // Same mirror step as getTextRectangle, applied to the fixed point from emptyBounds.
        if (getEnabled()) {
            return mirror(item, emptyBounds(item));
        }
        return emptyBounds(item);
    }

    private Rect emptyBounds(DrawItem item) {
        // These layout bounds are always a zero-size point at -preferredHeight, whatever the text.
        return new Rect(0.0, -item.preferredHeight, 0.0, 0.0);
    }

    /**
     * Resizes the item by layout mode: modes 0 and 2 take the single-row size below, mode 1 wraps
     * at the width of the item's Context, and any other mode keeps the size. Empty text never
     * resizes the item.
     */
    @Override
    public void computeSize(DrawItem item, FontRenderContext frc) {
        boolean again = Context.again;

        // The label lets mode 1 break out of the switch into the single-row sizing below.
        sizing:
        switch (item.getLayoutMode()) {
            case 0:
            case 2:
                break;
            case 1: {
                // the item expands only until the available area allows it.
                if (item.text.length() > 0) {
                    Insets insets = item.getInsets();
                    insets = (insets != null) ? insets : DrawItem.DEFAULT_INSETS;

                    // the layouts subdivide the text without being painted
                    // and the item is resized to hold all of them
                    Context context = ((TextHost) item).getContext();
                    // The cast needs the item to be a TextHost; with no context there is no width
                    // to wrap at, so the size is kept.
                    if (context == null) return;

                    double w = context.getWidth();
                    double y = 0;
                    // h is only a guard and never limits the height; y is 0, so ytext starts at
                    // insets.top.
                    double h = Double.MAX_VALUE;
                    float ytext = (float) y + insets.top;
                    // The rows wrap at the inner width, the context width minus the horizontal
                    // insets, e.g. 200 − (5 + 5) = 190; the item width adds the insets back.
                    w -= (insets.left + insets.right);

                    if (w <= 0 || h <= 0) return;

                    HashMap<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
                    map.put(TextAttribute.FONT, item.font);
                    if (item.underlined) map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

                    LineBreakMeasurer measurer = new LineBreakMeasurer(new AttributedString(item.text, map).getIterator(), frc);
                    int end = item.text.indexOf('\n');
                    if (end == -1) end = item.text.length();
                    // Without again the whole text is wrapped: context width 200, insets 5 on each
                    // side and three rows of 14 give ytext 5 + 42 = 47 and a size of 200 by 47 + 2
                    // + 5 = 54.
                    if (!again) {
                        // Leading newline rows are skipped as in paintText, each adding a full
                        // line height.
                        while (end <= measurer.getPosition() && measurer.getPosition() < item.text.length()) {
                            TextLayout t = measurer.nextLayout(100.0F, end + 1, false);
                            ytext += t.getAscent() + t.getLeading() + t.getDescent();
                            end = item.text.indexOf('\n', end + 1);
                            if (end == -1) end = item.text.length();
                        }
                        while (measurer.getPosition() < item.text.length()) {
                            TextLayout t = measurer.nextLayout((float) w, end, false);
                            if (t == null) return;
                            if (measurer.getPosition() == end) {
                                end = item.text.indexOf('\n', end + 1);
                                if (end == -1) end = item.text.length();
                            }
                            // Every wrapped row adds ascent, descent and leading; there is no
                            // last-row cut-off when sizing.
                            ytext += t.getAscent() + t.getDescent() + t.getLeading();
                        }
                        // add 2 extra px to give RoundRectangle2D.intersect
                        // the benefit of doubt
                        item.setSize(w + insets.left + insets.right, ytext + 2.0F + insets.bottom);
                        return;
                    }
                    // With again set, one row is consumed and control breaks out to the single-row
                    // sizing, which then sets the size.
                    if (measurer.getPosition() < item.text.length()) {
                        measurer.nextLayout((float) w, end, false);
                    } else {
                        item.setSize(w + insets.left + insets.right, ytext + 2.0F + insets.bottom);
                    }
                    break sizing;
                }
                return;
            }
            default:
                // Unknown layout modes leave the size unchanged.
                return;
        }

        // the item takes the size of the whole text on a single row
        HashMap<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
        map.put(TextAttribute.FONT, item.font);
        // Apply the underline attribute if the item must be underlined
        if (item.underlined) map.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

        if (item.text.length() > 0) {
            AttributedCharacterIterator aci = new AttributedString(item.text, map).getIterator();
            // One TextLayout for the whole text with no wrapping, so the width is its full
            // advance.
            TextLayout layout = new TextLayout(aci, frc);

            // E.g. advance 80, insets 2 on each side, ascent 10, descent 3 and leading 1 give 80 +
            // 4 + 3 = 87 by 3 + 4 + 14 = 21.
            Insets insets = item.getInsets();
            if (insets == null) {
                insets = DrawItem.DEFAULT_INSETS;
            }
            // set the size of the item,
            // inflated of the insets of the item
            item.setSize(
                    layout.getAdvance() + insets.left + insets.right + 3.0F,
                    3 + insets.top + insets.bottom + layout.getAscent() + layout.getDescent() + layout.getLeading()
            );
        }
    }
}
