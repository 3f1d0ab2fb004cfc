// Stand-in for Minecraft's MinecraftClient: starts the client entrypoints, options, resources, the
// window and the local player, then ticks, draws frames and routes input from GLFW.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWDropCallback;

import standin.game.Resources;
import standin.loader.Loader;

public class class_310 implements java.util.concurrent.Executor {
	public static final int WIDTH = 854;
	public static final int HEIGHT = 480;
	private static class_310 instance;
	public final File field_1697;
	public final class_327 field_1772 = new class_327();
	public class_315 field_1690;
	public class_746 field_1724;
	public class_437 field_1755;
	private final class_1060 textures = new class_1060();
	private final class_3283 packs;
	private final class_1041 window;
	private final class_1007 playerRenderer = new class_1007();
	private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private double mouseX;
	private double mouseY;

	public class_310(File runDirectory) {
		instance = this;
		this.field_1697 = runDirectory;
		Loader.INSTANCE.setGameDir(runDirectory.toPath());
		for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
			entrypoint.onInitializeClient();
		}
		this.field_1690 = new class_315(this, runDirectory.toPath());
		this.packs = new class_3283(runDirectory.toPath().resolve("resourcepacks"));
		this.packs.method_14445();
		this.packs.method_14447(this.field_1690.field_1887);
		Resources.reload(this.packs.enabledFolders());
		this.window = new class_1041(WIDTH, HEIGHT);
		this.field_1724 = new class_746(new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player", new PropertyMap()));
		this.method_24288();
		long handle = this.window.method_4490();
		GLFW.glfwSetKeyCallback(handle, (window, key, scancode, action, mods) -> {
			if (action != GLFW.GLFW_RELEASE) {
				this.onKey(key);
			}
		});
		GLFW.glfwSetCharCallback(handle, (window, codepoint) -> this.onChar((char) codepoint));
		GLFW.glfwSetCursorPosCallback(handle, (window, x, y) -> {
			this.mouseX = x;
			this.mouseY = y;
		});
		GLFW.glfwSetMouseButtonCallback(handle, (window, button, action, mods) -> this.onMouseButton(this.mouseX, this.mouseY, button, action == GLFW.GLFW_PRESS));
		GLFW.glfwSetDropCallback(handle, (window, count, names) -> {
			Path[] paths = new Path[count];
			for (int index = 0; index < count; index++) {
				paths[index] = Path.of(GLFWDropCallback.getName(names, index));
			}
			this.onDrop(List.of(paths));
		});
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1041 method_22683() {
		return this.window;
	}

	public class_1060 method_1531() {
		return this.textures;
	}

	public class_3283 method_1520() {
		return this.packs;
	}

	/**
	 * The title is fixed here, while Minecraft adds the kind of world or server being played.
	 */
	public void method_24288() {
		this.window.method_24286("Minecraft* 1.21.10");
	}

	/**
	 * The old screen is not told it is removed, and a null screen leaves none shown; Minecraft
	 * calls the old screen's removed method and opens the title screen when no world is loaded.
	 */
	public void method_1507(class_437 screen) {
		this.field_1755 = screen;
		if (screen != null) {
			screen.method_25423(this, WIDTH, HEIGHT);
		}
	}

	public CompletableFuture<Void> method_1521() {
		CompletableFuture<Void> done = new CompletableFuture<>();
		this.execute(() -> {
			this.packs.method_14445();
			Resources.reload(this.packs.enabledFolders());
			done.complete(null);
		});
		return done;
	}

	/** Runs a task on the game thread at the start of the next tick. */
	@Override
	public void execute(Runnable task) {
		this.tasks.add(task);
	}

	public void method_1574() {
		for (Runnable task; (task = this.tasks.poll()) != null; ) {
			task.run();
		}
		this.field_1724.tick();
	}

	public void onKey(int key) {
		// F2 is hard-coded here, so rebinding key.screenshot has no effect on screenshots, unlike
		// Minecraft, which follows the binding.
		if (key == GLFW.GLFW_KEY_F2) {
			this.screenshot();
		} else if (this.field_1755 != null) {
			this.field_1755.keyPressed(key);
		} else {
			class_304.onKeyPressed(key);
			if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_6) {
				this.field_1724.selectSlot(key - GLFW.GLFW_KEY_1);
			}
		}
	}

	public void onChar(char character) {
		if (this.field_1755 != null) {
			this.field_1755.charTyped(character);
		}
	}

	public void onMouseButton(double x, double y, int button, boolean pressed) {
		if (this.field_1755 != null) {
			if (pressed) {
				this.field_1755.method_25402(new class_11909(x, y, button), false);
			}
		} else if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && pressed) {
			this.field_1724.method_6104();
		} else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
			this.field_1724.setUsing(pressed);
		}
	}

	public void onDrop(List<Path> paths) {
		if (this.field_1755 != null) {
			this.field_1755.method_29638(paths);
		}
	}

	public BufferedImage renderFrame() {
		BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = frame.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		graphics.setColor(new Color(0x78A7FF));
		graphics.fillRect(0, 0, WIDTH, HEIGHT);
		class_332 context = new class_332(graphics, this.textures, this.field_1772);
		if (this.field_1755 != null) {
			this.field_1755.renderWithTooltip(context, (int) this.mouseX, (int) this.mouseY, 0.0F);
		} else {
			int y = 6;
			for (class_2561 line : this.hudLines()) {
				context.method_27535(this.field_1772, line, 6, y, 0xFFFFFFFF);
				y += 12;
			}
			if (this.playerRenderer.hasLabel(this.field_1724)) {
				context.method_25294(WIDTH / 2 - 40, HEIGHT / 2 - 12, WIDTH / 2 + 40, HEIGHT / 2, 0x40000000);
				context.drawCentered(this.field_1724.method_5476(), WIDTH / 2, HEIGHT / 2 - 10, 0xFFFFFFFF);
			}
			context.method_25294(WIDTH / 2 - 10, HEIGHT / 2 + 4, WIDTH / 2 + 10, HEIGHT / 2 + 60, 0xFF3050A0);
		}
		graphics.dispose();
		return frame;
	}

	public List<class_2561> hudLines() {
		class_746 player = this.field_1724;
		List<class_2561> lines = new java.util.ArrayList<>();
		lines.add(class_2561.method_43470("Name: ").method_10852(player.method_5477()));
		lines.add(class_2561.method_43470("Profile: " + player.method_7334().name()));
		lines.add(class_2561.method_43470("Item: " + player.method_6047().method_7909() + (player.method_6115() ? " (using)" : "")));
		lines.add(class_2561.method_43470("Swing: duration " + player.handSwingDuration() + ", progress " + Math.round(player.field_6251 * 100) + "%"));
		if (this.playerRenderer.hasLabel(player)) {
			lines.add(class_2561.method_43470("Name tag: ").method_10852(player.method_5476()));
		}
		return lines;
	}

	public Path screenshot() {
		try {
			Path folder = this.field_1697.toPath().resolve("screenshots");
			Files.createDirectories(folder);
			Path file = folder.resolve(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss.SSS")) + ".png");
			ImageIO.write(this.renderFrame(), "png", file.toFile());
			System.out.println("Saved screenshot as " + file.getFileName());
			return file;
		} catch (IOException exception) {
			System.err.println("Couldn't save screenshot: " + exception);
			return null;
		}
	}

	public void run() {
		long nextTick = System.nanoTime();
		while (!GLFW.glfwWindowShouldClose(this.window.method_4490())) {
			GLFW.glfwPollEvents();
			if (System.nanoTime() >= nextTick) {
				this.method_1574();
				this.renderFrame();
				nextTick += 50_000_000L;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException exception) {
				break;
			}
		}
		this.close();
	}

	public void close() {
		this.field_1690.method_1640();
		this.window.destroy();
	}
}
