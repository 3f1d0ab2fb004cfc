// Stand-in for Minecraft's TextureManager: textures registered by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1060 {
	private final Map<class_2960, class_1044> textures = new HashMap<>();

	public void method_4616(class_2960 id, class_1044 texture) {
		class_1044 old = this.textures.put(id, texture);
		if (old != null && old != texture) {
			old.close();
		}
	}

	public void method_4615(class_2960 id) {
		class_1044 old = this.textures.remove(id);
		if (old != null) {
			old.close();
		}
	}

	/**
	 * An id never registered gives null here, whereas the game's manager would load it from
	 * resources.
	 */
	public class_1044 get(class_2960 id) {
		return this.textures.get(id);
	}
}
