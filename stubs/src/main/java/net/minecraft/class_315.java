// Stand-in for Minecraft's GameOptions: key binds and enabled resource packs, kept in options.txt.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.lwjgl.glfw.GLFW;

public class class_315 {
	private static final class_304.class_11900 MISC = class_304.class_11900.method_74698(class_2960.method_60655("minecraft", "misc"));
	public final class_304[] field_1839;
	public List<String> field_1887 = new ArrayList<>();
	private final Path file;

	public class_315(class_310 client, Path runDirectory) {
		this.file = runDirectory.resolve("options.txt");
		List<class_304> keys = new ArrayList<>();
		keys.add(new class_304("key.screenshot", class_3675.class_307.field_1668, GLFW.GLFW_KEY_F2, MISC));
		for (int slot = 1; slot <= 6; slot++) {
			keys.add(new class_304("key.hotbar." + slot, class_3675.class_307.field_1668, GLFW.GLFW_KEY_0 + slot, MISC));
		}
		this.field_1839 = keys.toArray(new class_304[0]);
		this.method_1636();
	}

	public void method_1636() {
		try {
			if (!Files.exists(this.file)) {
				return;
			}
			for (String line : Files.readAllLines(this.file)) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String name = line.substring(0, colon);
				String value = line.substring(colon + 1);
				if (name.equals("resourcePacks")) {
					this.field_1887 = new Gson().fromJson(value, new TypeToken<List<String>>() { }.getType());
				}
				for (class_304 key : this.field_1839) {
					if (name.equals("key_" + key.method_1431())) {
						key.setBoundKey(Integer.parseInt(value));
					}
				}
			}
			class_304.method_1426();
		} catch (IOException | RuntimeException exception) {
			System.err.println("Failed to load options: " + exception);
		}
	}

	public void method_1640() {
		List<String> lines = new ArrayList<>();
		lines.add("resourcePacks:" + new Gson().toJson(this.field_1887));
		for (class_304 key : this.field_1839) {
			// Keys are saved as GLFW key codes here, while Minecraft writes key names such as
			// key.keyboard.f2.
			lines.add("key_" + key.method_1431() + ":" + key.boundKey());
		}
		try {
			Files.write(this.file, lines);
		} catch (IOException exception) {
			System.err.println("Failed to save options: " + exception);
		}
	}
}
