// Stand-in for Minecraft's Items: the six items of the stand-in hotbar.
package net.minecraft;

public final class class_1802 {
	/**
	 * These are plain objects outside any registry, so none has an id or components.
	 */
	public static final class_1792 field_22024 = new class_1792("netherite_pickaxe", 0);
	public static final class_1792 field_20391 = new class_1747("stone");
	public static final class_1792 field_8229 = new class_1792("bread", 32);
	public static final class_1792 field_8287 = new class_1792("experience_bottle", 0);
	public static final class_1792 field_8634 = new class_1792("ender_pearl", 0);
	public static final class_1792 field_8301 = new class_1792("end_crystal", 0);

	private class_1802() {
	}
}
