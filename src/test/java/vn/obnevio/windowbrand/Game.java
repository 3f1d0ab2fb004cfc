package vn.obnevio.windowbrand;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;

/**
 * Starts the stand-in game with the mod in a game folder and plays it as a player would: keys,
 * typing, clicks on widgets and sidebar rows, dropped files.
 */
final class Game implements AutoCloseable {
	final class_310 client;
	final Path dir;

	Game(Path dir) {
		System.setProperty("java.awt.headless", "true");
		this.dir = dir;
		this.client = new class_310(dir.toFile());
		this.tick();
	}

	void tick() {
		this.client.method_1574();
	}

	void key(int glfwKey) {
		this.client.onKey(glfwKey);
		this.tick();
	}

	void type(String text) {
		text.chars().forEach(character -> this.client.onChar((char) character));
	}

	void clickAt(int x, int y) {
		this.client.onMouseButton(x, y, 0, true);
		this.tick();
	}

	/** Clicks the visible widget whose label reads so; index picks among equal labels. */
	void click(String label, int index) {
		class_339 widget = this.widgets().stream().filter(w -> w.message().getString().equals(label)).skip(index).findFirst().orElseThrow(() -> new AssertionError("no widget " + label));
		this.clickAt(widget.method_46426() + 2, widget.method_46427() + 2);
	}

	void click(String label) {
		this.click(label, 0);
	}

	/** Rows of WindowBrandScreen's sidebar: 0 window, 1 title, 2 icon, 3 name, 4 badge, 5 font, 6 SlowMine. */
	void sidebar(int row) {
		this.clickAt(120, 35 + 12 + 26 * row + 5);
	}

	/** Replaces the text of the visible text field at index, by clicking, erasing and typing. */
	void fill(int index, String text) {
		class_342 field = (class_342) this.widgets().stream().filter(w -> w instanceof class_342).skip(index).findFirst().orElseThrow();
		this.clickAt(field.method_46426() + 2, field.method_46427() + 2);
		while (!field.method_1882().isEmpty()) {
			this.client.onKey(org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE);
		}
		this.type(text);
	}

	List<class_339> widgets() {
		return this.client.field_1755.children().stream().filter(w -> w.field_22764).toList();
	}

	String message() {
		try {
			Field field = this.client.field_1755.getClass().getDeclaredField("message");
			field.setAccessible(true);
			return (String) field.get(this.client.field_1755);
		} catch (ReflectiveOperationException exception) {
			throw new AssertionError(exception);
		}
	}

	void tickUntil(BooleanSupplier done) throws InterruptedException {
		for (int tries = 0; tries < 500 && !done.getAsBoolean(); tries++) {
			Thread.sleep(20);
			this.tick();
		}
	}

	String title() {
		return this.client.method_22683().title();
	}

	static Path png(Path file, int width, int height) throws IOException {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
		return file;
	}

	@Override
	public void close() {
		this.client.close();
	}
}
