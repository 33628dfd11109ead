package app.graph.ui;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/**
 * One line of a label's text, measured in its font: the descent includes the leading.
 */
final class TextLine
{
	final String text;
	final double width;
	final double ascent;
	final double descent;

	TextLine(String text, Font font, FontRenderContext frc)
	{
		this.text = text;
		width = font.getStringBounds(text, frc).getWidth();
		LineMetrics m = font.getLineMetrics(text, frc);
		ascent = m.getAscent();
		descent = m.getDescent() + m.getLeading();
	}
}
