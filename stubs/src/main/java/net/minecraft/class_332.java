// Stand-in for Minecraft's DrawContext: fills, text and textures drawn with Java2D into the frame.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_332 {
	private final Graphics2D graphics;
	private final class_1060 textures;
	private final class_327 textRenderer;
	private boolean blurred;

	public class_332(Graphics2D graphics, class_1060 textures, class_327 textRenderer) {
		this.graphics = graphics;
		this.textures = textures;
		this.textRenderer = textRenderer;
	}

	/**
	 * The game blurs what lies behind a screen once a frame and crashes on a second blur. The world
	 * behind a stand-in screen is one flat colour, which a blur leaves as it is.
	 */
	public void applyBlur() {
		if (this.blurred) {
			throw new IllegalStateException("Can only blur once per frame");
		}
		this.blurred = true;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		this.graphics.setColor(new Color(color, true));
		this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		textRenderer.draw(this.graphics, text, x, y, color, true);
	}

	public void method_65179(class_327 textRenderer, class_5348 text, int x, int y, int width, int color) {
		for (class_2561 line : textRenderer.wrap(this.graphics, text.getString(), width)) {
			textRenderer.draw(this.graphics, line, x, y, color, true);
			y += 9;
		}
	}

	public void method_25302(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
		class_1044 texture = this.textures.get(id);
		if (texture != null) {
			BufferedImage image = texture.image();
			this.graphics.drawImage(image, x, y, x + width, y + height, (int) u, (int) v, (int) u + regionWidth, (int) v + regionHeight, null);
		}
	}

	public void drawCentered(class_2561 text, int centerX, int y, int color) {
		this.textRenderer.draw(this.graphics, text, centerX - this.textRenderer.width(this.graphics, text) / 2, y, color, true);
	}

	public void drawString(class_327 textRenderer, String text, int x, int y, int color) {
		textRenderer.draw(this.graphics, class_2561.method_43470(text), x, y, color, false);
	}
}
