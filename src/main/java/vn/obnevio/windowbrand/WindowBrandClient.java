/*
 * Client entry point. At start it loads the settings into WindowBrandConfig's shared instance and
 * creates the open-settings binding. tickClient runs every tick: on the first tick where
 * method_22683 is non-null, it applies the window branding once and starts a font rebuild. On each
 * tick it opens a WindowBrandScreen for every true result of the binding's method_1436.
 * saveAndApplyFonts saves the settings, then publishes them, then rebuilds the fonts.
 */
package vn.obnevio.windowbrand;

import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;

import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import vn.obnevio.windowbrand.config.WindowBrandConfig;
import vn.obnevio.windowbrand.font.FontOverrideManager;
import vn.obnevio.windowbrand.screen.WindowBrandScreen;
import vn.obnevio.windowbrand.window.WindowBrandManager;

public final class WindowBrandClient implements ClientModInitializer {
	private static class_304 openConfigKey;
	/**
	 * Set to false at start so the one-time apply in tickClient runs for this client; nothing
	 * clears it afterwards.
	 */
	private static boolean applied;

	@Override
	public void onInitializeClient() {
		WindowBrandConfig.set(WindowBrandConfig.load());
		applied = false;
		openConfigKey();
	}

	/**
	 * Made once, so GameOptionsMixin and the tick handler always see the same binding.
	 */
	public static synchronized class_304 openConfigKey() {
		if (openConfigKey == null) {
			class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("customwindowbrand", "main"));
			openConfigKey = new class_304("key.customwindowbrand.open", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, category);
		}
		return openConfigKey;
	}

	public static void tickClient(class_310 client) {
		// Waits for the window, since the title and the icon need it.
		if (!applied && client.method_22683() != null) {
			applied = true;
			WindowBrandManager.applyAll(client);
			// Status text from this first rebuild is printed with a prefix rather than shown on a
			// screen.
			FontOverrideManager.rebuild(client, WindowBrandConfig.get(), status -> System.out.println("[CustomWindowBrand] " + status));
		}
		while (openConfigKey().method_1436()) {
			client.method_1507(new WindowBrandScreen(client.field_1755));
		}
	}

	public static void afterVanillaWindowTitle(class_310 client) {
		WindowBrandManager.applyTitleOverride(client);
	}

	public static void saveAndApplyFonts(class_310 client, WindowBrandConfig config, Consumer<String> status) {
		// Saved before set and rebuild, so the file on disk matches the settings the fonts are
		// built from.
		config.save();
		WindowBrandConfig.set(config);
		FontOverrideManager.rebuild(client, config, status);
	}
}
