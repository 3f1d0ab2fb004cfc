// Stand-in for Minecraft's TextColor: an RGB value parsed from "#RRGGBB" or a colour name.
package net.minecraft;

import com.mojang.serialization.DataResult;

public record class_5251(int rgb) {
	public static DataResult<class_5251> method_27719(String name) {
		if (name.startsWith("#")) {
			try {
				// Values past six hex digits are masked here; the game rejects them.
				return DataResult.success(new class_5251(Integer.parseInt(name.substring(1), 16) & 0xFFFFFF));
			} catch (NumberFormatException exception) {
				return DataResult.error(() -> "Invalid color value: " + name);
			}
		}
		for (class_124 formatting : class_124.values()) {
			if (formatting.method_543() && formatting.name().equals(name)) {
				return DataResult.success(new class_5251(formatting.color()));
			}
		}
		return DataResult.error(() -> "Invalid color name: " + name);
	}
}
