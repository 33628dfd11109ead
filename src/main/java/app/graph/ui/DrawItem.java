package app.graph.ui;

import app.geom.Rect;
import app.geom.Rectangle;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.util.HashMap;
import java.util.Map;
import javax.swing.Icon;

/**
 * A label: text and an optional icon in a box that its renderer paints, and sizes whenever what
 * the label shows changes. TextHost and EdgeLabel place the box on their node or edge; it is
 * turned by rotation degrees about its centre.
 */
public abstract class DrawItem
{
	/** Whether text that starts with html is laid out and painted as HTML. */
	static final boolean HTML_ENABLED = true;
	static final Insets DEFAULT_INSETS = new Insets(0, 0, 0, 0);
	static final Insets EMPTY_INSETS = DEFAULT_INSETS;

	private static final FontRenderContext DEFAULT_CONTEXT = new FontRenderContext(null, false, false);
	/** The renderers by the configuration name a label is given. */
	private static final Map RENDERERS = new HashMap();

	static
	{
		RENDERERS.put("default", LabelRenderer.INSTANCE);
		RENDERERS.put("html", new HtmlLabelRenderer());
		RENDERERS.put("text", TextRenderer.INSTANCE);
	}

	Renderer2 renderer = LabelRenderer.INSTANCE;
	String text = "";
	/** The text lines the renderer laid out: a TextLine, or a list of them. */
	Object content;
	Font font = new Font("Dialog", Font.PLAIN, 12);
	Color foreground = Color.BLACK;
	Color background;
	Color fillColor;
	Color lineColor;
	Icon icon;
	Insets padding;
	/** Text alignment: 0 left, 1 centred, 2 right. */
	byte alignment = 1;
	byte iconAlign = 16;
	byte iconVAlign = 2;
	byte iconGap = 4;
	/**
	 * How the renderer sizes the label: 0 to its content, 1 to its node's width, 2 to its node's
	 * height, 3 to its node's size; 4 keeps the preferred size.
	 */
	byte layoutMode;
	/** The label model and the position in it that place the label. */
	byte model;
	byte position;
	boolean underlined;
	boolean sizeFromText = true;
	boolean visible = true;
	boolean selected;
	double preferredWidth;
	double preferredHeight;
	double offsetX;
	double offsetY;
	double rotation;
	Object userData;

	static FontRenderContext defaultContext()
	{
		return DEFAULT_CONTEXT;
	}

	static boolean isSelected(DrawItem d, Graphics2D g)
	{
		return d.selected;
	}

	/** The left of the unrotated box in view coordinates. */
	public double getX()
	{
		return offsetX;
	}

	/** The top of the unrotated box in view coordinates. */
	public double getY()
	{
		return offsetY;
	}

	/** The box on screen: its anchor is the lower-left corner after the rotation. */
	public Rect getBounds()
	{
		double w = preferredWidth, h = preferredHeight;
		double a = Math.toRadians(rotation);
		double upX = Math.sin(a), upY = -Math.cos(a);
		double cx = getX() + w / 2, cy = getY() + h / 2;
		return new Rect(cx + upY * w / 2 - upX * h / 2, cy - upX * w / 2 - upY * h / 2, w, h, upX, upY);
	}

	/** The shape a point is tested against: the box on screen. */
	public Rect getShape()
	{
		return getBounds();
	}

	/** Sizes the label through its renderer, as its layout mode says. */
	void resize()
	{
		renderer.computeSize(this, DEFAULT_CONTEXT);
	}

	void paintContent(Graphics2D g, double x, double y, double width, double height)
	{
		renderer.drawShape(this, g, x, y, width, height);
		renderer.paintText(this, g, x, y, width, height);
	}

	public void setSize(double width, double height)
	{
		preferredWidth = width;
		preferredHeight = height;
	}

	public Insets getInsets()
	{
		return padding;
	}

	public byte getLayoutMode()
	{
		return layoutMode;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/** The axis-parallel bounds of the box on screen. */
	public Rectangle getBox()
	{
		Rect r = getBounds();
		return new Rectangle(r.x, r.y, r.width, r.height);
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
		resize();
	}

	public Icon getIcon()
	{
		return icon;
	}

	public byte getIconGap()
	{
		return iconGap;
	}

	public byte getIconPosition()
	{
		return iconAlign;
	}

	/** Gives the label a renderer of its own, which sizes and paints it from now on. */
	public void setRenderer(Renderer2 renderer)
	{
		this.renderer = renderer;
		resize();
	}

	/** Gives the label the renderer of the named configuration; an unknown name keeps the renderer. */
	public void setConfiguration(String name)
	{
		Renderer2 r = (Renderer2) RENDERERS.get(name);
		if (r != null)
			renderer = r;
		resize();
	}

	/** The space between the label's border and its content. */
	public void setPadding(Insets padding)
	{
		this.padding = padding;
		resize();
	}

	public void setBackground(Color background)
	{
		this.background = background;
	}

	/** A selected label is painted with a ring around it. */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setFillColor(Color fillColor)
	{
		this.fillColor = fillColor;
	}

	public void setTextColor(Color color)
	{
		foreground = color;
	}

	public void setLineColor(Color lineColor)
	{
		this.lineColor = lineColor;
	}

	public void setFontSize(int size)
	{
		font = font.deriveFont((float) size);
		resize();
	}

	public void setFontStyle(int style)
	{
		font = font.deriveFont(style);
		resize();
	}

	public void setFontName(String name)
	{
		font = new Font(name, font.getStyle(), font.getSize());
		resize();
	}

	public void setAlignment(byte alignment)
	{
		this.alignment = alignment;
	}

	public void setRotationAngle(double degrees)
	{
		rotation = degrees;
	}

	public void setIcon(Icon icon)
	{
		this.icon = icon;
		resize();
	}

	/** Where the text lies beside the icon: 2 centred, 8 left, 16 right, 32 and 64 aligned left and right. */
	public void setHorizontalTextPosition(byte position)
	{
		iconAlign = position;
		resize();
	}

	/** Where the text lies above or below the icon: 1 top, 2 centre, 4 bottom. */
	public void setVerticalTextPosition(byte position)
	{
		iconVAlign = position;
		resize();
	}

	public void setIconTextGap(byte gap)
	{
		iconGap = gap;
		resize();
	}

	public void setUnderlinedText(boolean underlined)
	{
		this.underlined = underlined;
	}

	public void setUserData(Object userData)
	{
		this.userData = userData;
	}

	public void setAutoSizePolicy(byte policy)
	{
		layoutMode = policy;
		resize();
	}

	public void setContentSize(double width, double height)
	{
		setSize(width, height);
	}

	public void setModel(byte model)
	{
		this.model = model;
	}

	public void setPosition(byte position)
	{
		this.position = position;
	}
}
