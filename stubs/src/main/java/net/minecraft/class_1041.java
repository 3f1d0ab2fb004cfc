// Stand-in for Minecraft's Window: a real GLFW window with no graphics context.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

/**
 * Unlike the game's Window, this keeps the last title set in a field so title() can hand it back.
 */
public final class class_1041 {
	private final long handle;
	private String title = "";

	public class_1041(int width, int height) {
		if (!GLFW.glfwInit()) {
			throw new IllegalStateException("GLFW could not start (is there a display?)");
		}
		GLFWErrorCallback.createPrint(System.err).set();
		GLFW.glfwDefaultWindowHints();
		GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
		this.handle = GLFW.glfwCreateWindow(width, height, "", 0L, 0L);
		if (this.handle == 0L) {
			throw new IllegalStateException("GLFW could not create the window");
		}
	}

	public void method_24286(String title) {
		this.title = title;
		GLFW.glfwSetWindowTitle(this.handle, title);
	}

	public long method_4490() {
		return this.handle;
	}

	public String title() {
		return this.title;
	}

	public void destroy() {
		GLFW.glfwDestroyWindow(this.handle);
	}
}
