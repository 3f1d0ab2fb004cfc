// Stand-in for Minecraft's NativeImageBackedTexture: a texture that owns its image.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.function.Supplier;

public class class_1043 extends class_1044 {
	private class_1011 image;

	public class_1043(Supplier<String> name, class_1011 image) {
		this.image = image;
	}

	@Override
	public BufferedImage image() {
		return this.image.image();
	}

	@Override
	public void close() {
		if (this.image != null) {
			this.image.close();
			this.image = null;
		}
	}
}
