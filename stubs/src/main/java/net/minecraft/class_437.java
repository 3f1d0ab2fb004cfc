// Stand-in for Minecraft's Screen: widgets, focus, clicks, keys, dropped files and closing.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
	protected final class_2561 field_22785;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	protected class_310 field_22787;
	private final List<class_339> children = new ArrayList<>();

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public final void method_25423(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22793 = client.field_1772;
		this.field_22789 = width;
		this.field_22790 = height;
		this.children.clear();
		this.method_25426();
	}

	protected void method_25426() {
	}

	/**
	 * Children that are not class_339 are returned but never kept, so they are not drawn or
	 * clicked; the game's screen keeps every child.
	 */
	protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
		if (child instanceof class_339 widget) {
			this.children.add(widget);
		}
		return child;
	}

	public List<class_339> children() {
		return this.children;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 child : this.children) {
			if (child.field_22764) {
				child.render(context, mouseX, mouseY);
			}
		}
	}

	/** As the game draws a screen since 1.21.6: its background first, then the screen itself. */
	public final void renderWithTooltip(class_332 context, int mouseX, int mouseY, float delta) {
		this.method_25420(context, mouseX, mouseY, delta);
		this.method_25394(context, mouseX, mouseY, delta);
	}

	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		context.applyBlur();
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
	}

	public void method_25419() {
		this.field_22787.method_1507(null);
	}

	public void method_29638(List<Path> paths) {
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		for (class_339 child : List.copyOf(this.children)) {
			if (child.isMouseOver(click.comp_4798(), click.comp_4799())) {
				this.children.forEach(other -> other.method_25365(other == child));
				child.onClick();
				return true;
			}
		}
		return false;
	}

	public boolean keyPressed(int key) {
		// Escape always closes here; the game's screen asks shouldCloseOnEsc first and also moves
		// focus on Tab.
		if (key == GLFW.GLFW_KEY_ESCAPE) {
			this.method_25419();
			return true;
		}
		class_339 focused = this.focused();
		return focused != null && focused.keyPressed(key);
	}

	public boolean charTyped(char character) {
		class_339 focused = this.focused();
		return focused != null && focused.charTyped(character);
	}

	private class_339 focused() {
		return this.children.stream().filter(child -> child.method_25370() && child.field_22764).findFirst().orElse(null);
	}
}
