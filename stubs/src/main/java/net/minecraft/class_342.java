// Stand-in for Minecraft's TextFieldWidget: typing at the end, Backspace, a length limit.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_342 extends class_339 {
	private final class_327 textRenderer;
	private String text = "";
	private int maxLength = 32;

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
		this.textRenderer = textRenderer;
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		if (this.text.length() > maxLength) {
			this.text = this.text.substring(0, maxLength);
		}
	}

	public void method_1852(String text) {
		this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
	}

	public String method_1882() {
		return this.text;
	}

	@Override
	public void onClick() {
		this.method_25365(true);
	}

	@Override
	public boolean keyPressed(int key) {
		if (key == GLFW.GLFW_KEY_BACKSPACE && !this.text.isEmpty()) {
			this.text = this.text.substring(0, this.text.length() - 1);
			return true;
		}
		return false;
	}

	@Override
	public boolean charTyped(char character) {
		// Any character is taken and true comes back even when full; the game's field takes only
		// valid characters, and only while active.
		if (this.text.length() < this.maxLength) {
			this.text += character;
		}
		return true;
	}

	@Override
	public void render(class_332 context, int mouseX, int mouseY) {
		context.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
		context.method_25294(this.x + 1, this.y + 1, this.x + this.width - 1, this.y + this.height - 1, 0xFF000000);
		context.drawString(this.textRenderer, this.text + (this.method_25370() ? "_" : ""), this.x + 4, this.y + (this.height - 8) / 2, 0xFFE0E0E0);
	}
}
