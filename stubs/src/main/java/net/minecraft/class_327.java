// Stand-in for Minecraft's TextRenderer: draws styled text with Java2D, each run in the font its
// style's font source names.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import standin.game.Resources;

public class class_327 {
	private static final Font DEFAULT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

	private class_11603 method_72732(class_11719 source) {
		Font font = source instanceof class_11719.class_11721 resource ? Resources.font(resource.id()) : null;
		return new class_11603(font == null ? DEFAULT : font);
	}

	/** The font a run in this style is drawn with. */
	public Font font(class_2583 style) {
		Font font = this.method_72732(style.fontOrDefault()).font();
		int flags = (style.isBold() ? Font.BOLD : 0) | (Boolean.TRUE.equals(style.italic()) ? Font.ITALIC : 0);
		return flags == 0 ? font : font.deriveFont(flags);
	}

	public int width(Graphics2D graphics, class_2561 text) {
		int width = 0;
		for (class_5250.Run run : text.runs(class_2583.field_24360)) {
			width += graphics.getFontMetrics(this.font(run.style())).stringWidth(run.text());
		}
		return width;
	}

	public void draw(Graphics2D graphics, class_2561 text, int x, int y, int color, boolean shadow) {
		if (shadow) {
			this.drawRuns(graphics, text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true);
		}
		this.drawRuns(graphics, text, x, y, color, false);
	}

	private void drawRuns(Graphics2D graphics, class_2561 text, int x, int y, int color, boolean shadow) {
		int alpha = color >>> 24 == 0 ? 0xFF000000 : color & 0xFF000000;
		for (class_5250.Run run : text.runs(class_2583.field_24360)) {
			Font font = this.font(run.style());
			FontMetrics metrics = graphics.getFontMetrics(font);
			// The shadow pass draws every run in the darkened base colour and ignores style
			// colours, where the game darkens each run's own colour.
			int rgb = run.style().color() == null || shadow ? color & 0xFFFFFF : run.style().color().rgb();
			graphics.setColor(new Color(alpha | rgb, true));
			graphics.setFont(font);
			int baseline = y + Math.min(8, metrics.getAscent());
			graphics.drawString(run.text(), x, baseline);
			int width = metrics.stringWidth(run.text());
			if (Boolean.TRUE.equals(run.style().underlined())) {
				graphics.drawLine(x, baseline + 1, x + width, baseline + 1);
			}
			if (Boolean.TRUE.equals(run.style().strikethrough())) {
				graphics.drawLine(x, baseline - metrics.getAscent() / 3, x + width, baseline - metrics.getAscent() / 3);
			}
			x += width;
		}
	}

	public List<class_2561> wrap(Graphics2D graphics, String text, int width) {
		List<class_2561> lines = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		// Lines break only at spaces, so a single word wider than width stays whole on its own
		// line; the game's wrapping would split it.
		for (String word : text.split(" ")) {
			String next = line.isEmpty() ? word : line + " " + word;
			if (!line.isEmpty() && this.width(graphics, class_2561.method_43470(next)) > width) {
				lines.add(class_2561.method_43470(line.toString()));
				line.setLength(0);
				line.append(word);
			} else {
				line.setLength(0);
				line.append(next);
			}
		}
		lines.add(class_2561.method_43470(line.toString()));
		return lines;
	}
}
