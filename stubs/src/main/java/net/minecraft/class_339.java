// Stand-in for Minecraft's ClickableWidget: position, size, message, visibility and focus.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected class_2561 message;
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	private boolean focused;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_46421(int x) {
		this.x = x;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	public void method_25358(int width) {
		this.width = width;
	}

	public void method_53533(int height) {
		this.height = height;
	}

	public int method_46426() {
		return this.x;
	}

	public int method_46427() {
		return this.y;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public class_2561 message() {
		return this.message;
	}

	public void method_25365(boolean focused) {
		this.focused = focused;
	}

	public boolean method_25370() {
		return this.focused;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return this.field_22763 && this.field_22764 && mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
	}

	public abstract void onClick();

	public boolean keyPressed(int key) {
		return false;
	}

	public boolean charTyped(char character) {
		return false;
	}

	/**
	 * This is abstract here, so nothing checks field_22764 or tracks hover before drawing, whereas
	 * the game's render skips invisible widgets before calling its own widget drawing.
	 */
	public abstract void render(class_332 context, int mouseX, int mouseY);
}
