// Stand-in for Minecraft's AbstractTexture.
package net.minecraft;

import java.awt.image.BufferedImage;

public abstract class class_1044 implements AutoCloseable {
	public abstract BufferedImage image();

	/**
	 * Closing does nothing here, unlike Minecraft, which releases the texture's GPU resources.
	 */
	@Override
	public void close() {
	}
}
