// Stand-in for Minecraft's ButtonWidget and its builder.
package net.minecraft;

public class class_4185 extends class_339 {
	private final class_4241 onPress;

	protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(message, onPress);
	}

	@Override
	public void onClick() {
		this.onPress.onPress(this);
	}

	@Override
	public void render(class_332 context, int mouseX, int mouseY) {
		// Flat fills stand in for the game's button sprites; the hover shade needs the button
		// active and visible, as isMouseOver checks both.
		context.method_25294(this.x, this.y, this.x + this.width, this.y + this.height, this.isMouseOver(mouseX, mouseY) ? 0xFF6A6A6A : 0xFF3C3C3C);
		context.method_25294(this.x, this.y + this.height - 1, this.x + this.width, this.y + this.height, 0xFF000000);
		context.drawCentered(this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFFFF);
	}

	@FunctionalInterface
	public interface class_4241 {
		void onPress(class_4185 button);
	}

	public static final class class_7840 {
		private final class_2561 message;
		private final class_4241 onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		class_7840(class_2561 message, class_4241 onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public class_7840 method_46434(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public class_4185 method_46431() {
			return new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress);
		}
	}
}
