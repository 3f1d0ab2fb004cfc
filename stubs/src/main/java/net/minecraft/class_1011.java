// Stand-in for Minecraft's NativeImage: an ARGB image read from PNG data.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

public final class class_1011 implements AutoCloseable {
	private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
	private BufferedImage image;

	/**
	 * The useStb argument is ignored here, while Minecraft uses it to choose how the pixel memory
	 * is allocated.
	 */
	public class_1011(int width, int height, boolean useStb) {
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public static class_1011 method_4309(InputStream input) throws IOException {
		byte[] bytes = input.readAllBytes();
		if (bytes.length < 8 || !Arrays.equals(Arrays.copyOf(bytes, 8), PNG_SIGNATURE)) {
			throw new IOException("Bad PNG Signature");
		}
		BufferedImage read = ImageIO.read(new ByteArrayInputStream(bytes));
		if (read == null) {
			throw new IOException("Could not load image");
		}
		class_1011 result = new class_1011(read.getWidth(), read.getHeight(), false);
		result.image.getGraphics().drawImage(read, 0, 0, null);
		return result;
	}

	public int method_4307() {
		return this.image.getWidth();
	}

	public int method_4323() {
		return this.image.getHeight();
	}

	/**
	 * A pixel outside the image fails here with BufferedImage's exception, not with Minecraft's
	 * bounds message.
	 */
	public int method_61940(int x, int y) {
		return this.image.getRGB(x, y);
	}

	/**
	 * Java2D draws with alpha blending, so translucent pixels are mixed onto the old ones here,
	 * while Minecraft copies the pixel data over them.
	 */
	public void method_4317(class_1011 other) {
		this.image.getGraphics().drawImage(other.image, 0, 0, null);
	}

	public BufferedImage image() {
		if (this.image == null) {
			throw new IllegalStateException("Image is not allocated.");
		}
		return this.image;
	}

	@Override
	public void close() {
		this.image = null;
	}
}
