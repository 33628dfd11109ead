/*
 * Renders label text as HTML through a Swing component chosen by the mode fixed at construction: a
 * shared JLabel from RenderScratch, or an editor pane. getHtmlComponent loads the item's text,
 * font and colours into that component and sizes it, and TextHost items are enlarged to fill their
 * context minus insets and icon space. Hyperlink handling follows the same split. In pane mode,
 * mouse events are translated into pane coordinates and dispatched to the pane, with the caller's
 * listener attached only for that call. In label mode, anchor elements of the label's HTML view
 * are hit-tested and ENTERED, EXITED and ACTIVATED events are built directly.
 */
package app.graph.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import app.geom.Rect;

public class HtmlLabelRenderer
        extends LabelRenderer
        implements Renderer2,
                   Styled,
                   Measurable {
  /**
   * Applied before the first preferred-size query, so the pane is measured from a minimal size
   * rather than from the size left by the previous item.
   */
  private static final Dimension ONE_BY_ONE = new Dimension(1, 1);

  /**
   * Either MODE_LABEL or MODE_PANE; getHtmlComponent and dispatchHyperlink both branch on it.
   */
  private final byte mode;
  /**
   * Caller-supplied pane; in pane mode a null value falls back to the scratch editor pane from
   * RenderScratch.
   */
  private final JEditorPane pane;

  /**
   * Instantiates a new label renderer that uses a shared JLabel with an HTML
   * view for both layout and rendering.
   *
   * @see #configureLabel(javax.swing.JLabel, DrawItem)
   */
  public HtmlLabelRenderer() {
    this(MODE_LABEL, null);
  }

  /**
   * Instantiates a new label renderer that utilizes HTML components for
   * both layout and rendering. The specified editor pane is used to perform
   * layout calculations as well as painting.
   *
   * @param pane the editor pane to use
   *
   * @see #configurePane(javax.swing.JEditorPane, DrawItem)
   */
  public HtmlLabelRenderer(JEditorPane pane) {
    this(MODE_PANE, pane);
  }

  /**
   * Instantiates a new label renderer that utilizes HTML components for
   * both layout and rendering.
   *
   * @param mode the HTML component mode
   * @param pane the editor pane to use for painting and layout calculations;
   *             only used in mode {@link #MODE_PANE}
   *
   * @see #MODE_LABEL
   * @see #MODE_PANE
   */
  private HtmlLabelRenderer(byte mode, JEditorPane pane) {
    this.mode = mode;
    this.pane = pane;
  }

  /**
   * Returns a component already configured and sized for the item, ready for measuring, painting
   * or event dispatch; the scratch component is reconfigured by the next call.
   */
  protected JComponent getHtmlComponent(DrawItem item) {
    RenderScratch temp = RenderScratch.get();
    if(this.mode == MODE_PANE) {
      JEditorPane pane = null == this.pane ? temp.editorPane : this.pane;
      configurePane(pane, item);
      return pane;
    } else {
      JLabel label = temp.label;
      configureLabel(label, item);
      return label;
    }
  }

  /**
   * The text is cleared first so the later setText is a real change and the HTML view is rebuilt
   * even when the new text equals the old, with the item's font already in place; the final size
   * is the preferred size, enlarged for TextHost items.
   */
  void configureLabel(JLabel label, DrawItem item) {
    label.setText("");
    label.setFont(item.font);
    label.setText(item.text);
    label.setBackground(item.background);
    label.setForeground(item.foreground);
    Dimension size = label.getPreferredSize();
    if(item instanceof TextHost) {
      applyTextSize((TextHost) item, size);
    }
    label.setSize(size.width, size.height);
  }

  /**
   * Configures the specified editor pane to render the specified label item.
   *
   * @param pane the editor pane to configure
   * @param item the label item to render
   *
   * @see #MODE_PANE
   */
  void configurePane(JEditorPane pane, DrawItem item) {
    final boolean textHost = item instanceof TextHost;
    pane.setEditable(false);
    pane.setText("");
    pane.setText(item.text);
    pane.setFont(item.font);
    pane.setBackground(item.background);
    pane.setForeground(item.foreground);
    pane.setBorder(null);
    pane.setOpaque(false);
    // Layout runs in two passes: a preferred size is taken from a 1x1 start, the pane is resized
    // to it, and it is measured again, because wrapped HTML text can report a different height
    // once the width is fixed.
    setPaneSize(pane, ONE_BY_ONE);

    Dimension prefSize = pane.getPreferredSize();
    if(textHost) {
      applyTextSize((TextHost) item, prefSize);
    }
    setPaneSize(pane, prefSize);

    // applyTextSize is applied again so the second measurement still respects the fill-to-context
    // minimum.
    prefSize = pane.getPreferredSize();
    if(textHost) {
      applyTextSize((TextHost) item, prefSize);
    }
    // The pane is placed at the origin, so painting and translated event coordinates are relative
    // to the text's own corner.
    setPaneBounds(pane, prefSize);
  }

  /**
   * Sets the bounds of the specified pane.
   *
   * @param pane the pane to set the bounds for
   * @param size the size to use
   */
  private static void setPaneBounds(JEditorPane pane, Dimension size) {
    pane.setBounds(0, 0, size.width, size.height);
    // The root view is resized directly so its layout matches the new component size at once,
    // without waiting for a later layout pass.
    View view = pane.getUI().getRootView(pane);
    view.setSize(size.width, size.height);
  }

  /**
   * Sets the size of the specified pane.
   *
   * @param pane the pane to set the size for
   * @param size the size to use
   */
  private static void setPaneSize(JEditorPane pane, Dimension size) {
    pane.setSize(size);
    View view = pane.getUI().getRootView(pane);
    view.setSize(size.width, size.height);
  }

  /**
   * Enlarges the width and/or height of the given dimension object so that
   * the specified label fills the size of its context, depending on the
   * label's sizing mode.
   *
   * @param text the label
   * @param dim the dimension object to change
   */
  private static void applyTextSize(TextHost text, Dimension dim) {
    // Collects the space taken by insets and a side-placed icon, which is subtracted from the
    // context size before the comparison.
    Dimension insets = new Dimension(0, 0);
    addInsets(text, insets);
    addIconSize(text, insets);

    Context context;
    // 1: fit width, 2: fit height, 3: fit both
    switch(text.getLayoutMode()) {
    case 1:
      context = text.getContext();
      if(null != context) {
        // Example: a context width of 120.7, insets width of 10 and current width of 90 give
        // floor(110.7) = 110, so the width becomes 110; dim is never shrunk, and a null context or
        // another mode leaves it unchanged.
        dim.width = floorMax(dim.width, context.getWidth() - insets.width);
      }
      break;
    case 2:
      context = text.getContext();
      if(null == context) {
        break;
      }
      dim.height = floorMax(dim.height, context.getHeight() - insets.height);
      break;
    case 3:
      context = text.getContext();
      if(null == context) {
        break;
      }
      dim.width = floorMax(dim.width, context.getWidth() - insets.width);
      dim.height = floorMax(dim.height, context.getHeight() - insets.height);
      break;
    default:
      break;
    }
  }

  /**
   * Null insets fall back to DrawItem.DEFAULT_INSETS; either way left plus right adds to width and
   * top plus bottom adds to height.
   */
  private static void addInsets(TextHost text, Dimension insets) {
    Insets viewInsets = text.getInsets();
    if(null == viewInsets) {
      viewInsets = DrawItem.DEFAULT_INSETS;
      insets.width += viewInsets.left + viewInsets.right;
      insets.height += viewInsets.top + viewInsets.bottom;
      return;
    }
    insets.width += viewInsets.left + viewInsets.right;
    insets.height += viewInsets.top + viewInsets.bottom;
  }

  /**
   * Position 2 adds the icon height plus the gap to height, and positions 8 and 16 add the icon
   * width plus the gap to width; any other position, or no icon, adds nothing.
   */
  private static void addIconSize(TextHost text, Dimension dim) {
    Icon icon = text.getIcon();
    if(null != icon) {
      byte gap = text.getIconGap();
      switch(text.getIconPosition()) {
      case 2:
        dim.height += icon.getIconHeight() + gap;
        return;
      case 8:
      case 16:
        dim.width += icon.getIconWidth() + gap;
        return;
      default:
        return;
      }
    }
  }

  /**
   * Never returns less than current, and the double is floored first, so 7.9 counts as 7.
   */
  private static int floorMax(int current, double d) {
    return Math.max(current, (int) Math.floor(d));
  }

  /**
   * Pane mode hands the event to the editor pane's own hyperlink handling; label mode hit-tests
   * the label's HTML view instead.
   */
  public void dispatchHyperlink(DrawItem item, MouseEvent2 event, HyperlinkListener listener) {
    if(this.mode == MODE_PANE) {
      dispatchEditorEvent(item, event, listener);
      return;
    }
    processHyperlink(item, event, listener);
  }

  /**
   * Acts only when the label carries an HTML view whose document is an HTMLDocument; plain-text
   * labels are ignored. The LinkContext stored on the label remembers the link under the pointer
   * between calls, so a move can fire EXITED for the old link and ENTERED for the new one.
   */
  private void processHyperlink(DrawItem item, MouseEvent2 event, HyperlinkListener listener) {
    JComponent component = getHtmlComponent(item);
    LinkContext link;
    if(component instanceof JLabel) {
      // Swing's BasicHTML stores the rendered view of an HTML label under the client property
      // "html".
      Object htmlView = component.getClientProperty("html");
      if(htmlView instanceof View) {
        link = (LinkContext) component.getClientProperty(LINK_CONTEXT_KEY);
        if(null == link) {
          link = new LinkContext(null);
          component.putClientProperty(LINK_CONTEXT_KEY, link);
        }
        View view = (View) htmlView;
        Document document = view.getDocument();
        if(document instanceof HTMLDocument) {
          HTMLDocument htmlDoc = (HTMLDocument) document;
          LinkContext hit = findLinkAt(view, htmlDoc, item, event.getX(), event.getY());
          // A click records the hit and fires ACTIVATED only when an anchor lies under the point;
          // event ids other than click and move end here.
          switch(event.getId()) {
          case MouseEvent.MOUSE_CLICKED:
            link.href = hit.href;
            link.element = hit.element;
            if(null != link.element && null != listener) {
              listener.hyperlinkUpdate(new LabelHyperlinkEvent(event.getSource(), HyperlinkEvent.EventType.ACTIVATED,
                                                               resolveUrl(htmlDoc.getBase(), link.href), link.href,
                                                               link.element, item));
            }
            return;
          case MouseEvent.MOUSE_MOVED:
            break;
          default:
            return;
          }
          // State changes only when both the element and the href differ from the remembered ones;
          // the old link, if any, then gets EXITED before the new one gets ENTERED.
          if(hit.element != link.element
             && (null == hit.href ? null != link.href : !hit.href.equals(link.href))) {
            if(null != link.href && null != listener) {
              listener.hyperlinkUpdate(new LabelHyperlinkEvent(event.getSource(), HyperlinkEvent.EventType.EXITED,
                                                               resolveUrl(htmlDoc.getBase(), link.href), link.href,
                                                               link.element, item));
            }
            link.href = hit.href;
            link.element = hit.element;
            if(null != link.href && null != listener) {
              listener.hyperlinkUpdate(new LabelHyperlinkEvent(event.getSource(), HyperlinkEvent.EventType.ENTERED,
                                                               resolveUrl(htmlDoc.getBase(), link.href), link.href,
                                                               link.element, item));
            }
          }
        }
      }
    }
  }

  /**
   * Resolves href against the document base. Non-file URLs, and file hrefs not starting with '#',
   * are returned as resolved. For a fragment-only file href, the base file path is prepended
   * unless the resolved path already starts with it. A MalformedURLException yields null.
   */
  private URL resolveUrl(URL base, String href) {
    URL url;
    try {
      url = new URL(base, href);
      if(null == href || !"file".equals(url.getProtocol())) {
        return url;
      } else if(!href.startsWith("#")) {
        return url;
      }
      String baseFile = base.getFile();
      String urlFile = url.getFile();
      if(null != baseFile && null != urlFile) {
        if(urlFile.startsWith(baseFile)) {
          return url;
        }
        return new URL(base, baseFile + href);
      }
    } catch(MalformedURLException ex) {
      url = null;
    }

    return url;
  }

  /**
   * Walks character elements in document order from offset 0, asking the view for the on-screen
   * shape of each anchor run inside the label's text rectangle; the first shape containing the
   * point supplies href and element. If none matches, both fields stay null, which callers treat
   * as no link.
   */
  private LinkContext findLinkAt(View view, HTMLDocument doc, DrawItem item, double x, double y) {
    LinkContext link = new LinkContext(null);
    Rectangle2D link_rect = getLinkBounds(item);

    int viewEnd = doc.getEndPosition().getOffset();
    Element e = doc.getCharacterElement(0);
    while(null != e) {
      Object link_tag = e.getAttributes().getAttribute(HTML.Tag.A);
      if(link_tag instanceof AttributeSet) {
        try {
          Shape a_span = view.modelToView(e.getStartOffset(), Position.Bias.Forward,
                                          e.getEndOffset(), Position.Bias.Backward,
                                          link_rect);
          if(a_span.contains(x, y)) {
            link.href = (String) ((AttributeSet) link_tag).getAttribute(HTML.Attribute.HREF);
            link.element = e;
            // the first link under the point wins
            return link;
          }
        } catch(BadLocationException ex) {
          // skip elements that cannot be mapped to view coordinates
        }
      }

      // Each step moves to the element that starts at the previous element's end offset, so each
      // run is visited once.
      int next = e.getEndOffset();
      // The scan stops once the next offset reaches the document end.
      if(next >= viewEnd) {
        e = null;
      } else {
        e = doc.getCharacterElement(next);
      }
    }

    return link;
  }

  /**
   * layoutText supplies the text offset within the item in indices 0 and 1, which is added to the
   * item origin; measureText then overwrites the same array with the text width and height.
   */
  private Rectangle2D getLinkBounds(DrawItem item) {
    RenderScratch temp = RenderScratch.get();
    double[] sizes = layoutText(item, temp.buffer);
    Rect b = item.getBounds();
    double x = b.getX() + sizes[0];
    double y = b.getY() + sizes[1];
    measureText(item, sizes);
    return new Rectangle2D.Double(x, y, sizes[0], sizes[1]);
  }

  /**
   * Converts the event point into pane coordinates by subtracting the item origin and the text
   * offset, then rounding to the nearest pixel; for example, event x 105.6, item x 40 and offset 5
   * give 61. The listener is wrapped in a ListenerScope that is added only for the dispatch and
   * removed in finally, so the pane keeps no listener from earlier calls.
   */
  private void dispatchEditorEvent(DrawItem item, MouseEvent2 event, HyperlinkListener listener) {
    JEditorPane pane;
    JComponent component;
    RenderScratch temp = RenderScratch.get();
    int x;
    int y;
    Rect b;
    component = getHtmlComponent(item);
    if(component instanceof JEditorPane) {
      pane = (JEditorPane) component;
      double sizes[] = layoutText(item, temp.buffer);
      b = item.getBounds();
      x = (int) Math.rint(event.getX() - b.getX() - sizes[0]);
      y = (int) Math.rint(event.getY() - b.getY() - sizes[1]);
      // A press is preceded by a synthetic move at the same point, so the pane sees the pointer
      // there before the press arrives.
      if(MouseEvent.MOUSE_PRESSED == event.getId()) {
        dispatchMouseEvent(createMouseEvent(component, x, y, event, MouseEvent.MOUSE_MOVED), component);
      }

      ListenerScope listen = null;
      if(null != listener) {
        listen = new ListenerScope(this, listener, event, item);
      }

      try {
        addListener(listen, pane);
        if(MouseEvent.MOUSE_MOVED == event.getId() || MouseEvent.MOUSE_DRAGGED == event.getId()) {
          dispatchMouseEvent(createMouseEvent(component, x, y, event), component);
        } else {
          dispatchMouseEvent(createMouseEvent(component, x, y, event), component);
        }
      } finally {
        removeListener(listen, pane);
      }
    }
  }

  private void addListener(HyperlinkListener listen, JEditorPane pane) {
    if(null != listen) {
      pane.addHyperlinkListener(listen);
    }
  }

  private void removeListener(HyperlinkListener listen, JEditorPane pane) {
    if(null != listen) {
      pane.removeHyperlinkListener(listen);
    }
  }

  private MouseEvent createMouseEvent(JComponent component, int x, int y, MouseEvent2 event) {
    return createMouseEvent(component, x, y, event, event.getId());
  }

  /**
   * Copies the timestamp, modifiers, click count, popup flag and button from the incoming event,
   * and replaces only the source, id and coordinates.
   */
  private MouseEvent createMouseEvent(JComponent component, int x, int y, MouseEvent2 event, int id) {
    return new MouseEvent(component,
                          id,
                          event.getWhen(),
                          event.getModifiers(),
                          x,
                          y,
                          event.getClickCount(),
                          event.isPopupTrigger(),
                          event.getButton());
  }

  private static void dispatchMouseEvent(MouseEvent event, JComponent component) {
    component.dispatchEvent(event);
  }

  /**
   * Client property key under which the label-mode LinkContext is stored on the shared label.
   */
  private static final String LINK_CONTEXT_KEY = "y.view.HtmlLabelConfiguration.LINK_CONTEXT";
  private static final byte MODE_LABEL = 0; // JLabel instance with HTML view
  private static final byte MODE_PANE = 1; // JEditorPane instance with HTML document
}
