// Stand-in for Minecraft's Text: literal, translatable and empty texts with styled siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 extends class_5348 {
	static class_5250 method_43470(String literal) {
		return new class_5250(literal, null, new Object[0]);
	}

	static class_5250 method_43471(String key) {
		return new class_5250(null, key, new Object[0]);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(null, key, args);
	}

	static class_5250 method_43473() {
		return new class_5250("", null, new Object[0]);
	}

	/** The text as runs of plain string, each with the style in force for it. */
	List<class_5250.Run> runs(class_2583 parent);
}
