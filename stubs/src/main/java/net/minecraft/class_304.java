// Stand-in for Minecraft's KeyBinding: a named key with a bound GLFW key code that counts presses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
	private static final Map<String, class_304> ALL = new HashMap<>();
	private static final Map<Integer, class_304> BY_CODE = new HashMap<>();
	private final String id;
	private final class_11900 category;
	private int boundKey;
	private int timesPressed;

	/**
	 * The input type is ignored and keys are matched by code alone, while Minecraft keys its
	 * lookup on the type and code together.
	 */
	public class_304(String id, class_3675.class_307 type, int code, class_11900 category) {
		this.id = id;
		this.boundKey = code;
		this.category = category;
		ALL.put(id, this);
		BY_CODE.put(code, this);
	}

	public String method_1431() {
		return this.id;
	}

	public static void method_1426() {
		BY_CODE.clear();
		for (class_304 key : ALL.values()) {
			BY_CODE.put(key.boundKey, key);
		}
	}

	public boolean method_1436() {
		if (this.timesPressed == 0) {
			return false;
		}
		this.timesPressed--;
		return true;
	}

	public static void onKeyPressed(int code) {
		class_304 key = BY_CODE.get(code);
		if (key != null) {
			key.timesPressed++;
		}
	}

	public int boundKey() {
		return this.boundKey;
	}

	public void setBoundKey(int code) {
		this.boundKey = code;
	}

	public class_11900 category() {
		return this.category;
	}

	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}
}
