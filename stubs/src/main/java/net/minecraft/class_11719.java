// Stand-in for Minecraft's StyleSpriteSource: the font a style draws with.
package net.minecraft;

public interface class_11719 {
	class_11721 field_61972 = new class_11721(class_2960.method_60655("minecraft", "default"));

	record class_11721(class_2960 id) implements class_11719 {
	}
}
