/*
 * Writes a resource pack folder under resourcepacks, holding a TTF file and a font definition JSON
 * for each font slot set to GOOGLE. It then enables that pack, reloads resources, and lets choose
 * swap the default font for the menu or gameplay font. rebuild reads the settings on the calling
 * thread, does the file and network work on a CompletableFuture worker, and hands back to the
 * client thread through client.execute. The two volatile loaded flags are set only when the reload
 * completes, and choose swaps a font only while its flag is set.
 */
package vn.obnevio.windowbrand.font;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_11719;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3283;

import vn.obnevio.windowbrand.config.WindowBrandConfig;

/**
 * Turns the chosen Google fonts into game fonts through a resource pack the mod writes under
 * resourcepacks/, and swaps the default font for them while drawing.
 */
public final class FontOverrideManager {
	/**
	 * System property holding the base address used by download; the tests point it at a local
	 * GoogleFontsServer.
	 */
	public static final String BASE_URL_PROPERTY = "customwindowbrand.googleFontsUrl";
	private static final String PACK_FOLDER = "customwindowbrand_fonts";
	/**
	 * Id of the folder pack in the game's pack list, checked and added in enableAndReload.
	 */
	private static final String PACK_ID = "file/" + PACK_FOLDER;
	private static final class_2960 MENU_FONT = class_2960.method_60655("customwindowbrand", "menu");
	private static final class_2960 GAMEPLAY_FONT = class_2960.method_60655("customwindowbrand", "gameplay");
	/**
	 * Captures the first url(...) target in the CSS, with optional single or double quotes; e.g.
	 * url('a.ttf') yields a.ttf.
	 */
	private static final Pattern CSS_URL = Pattern.compile("url\\(['\"]?([^)'\"]+)['\"]?\\)");
	private static final HttpClient HTTP = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();

	/**
	 * Written from the reload's completion and read by choose while drawing, hence volatile.
	 */
	private static volatile boolean menuLoaded;
	private static volatile boolean gameplayLoaded;

	private FontOverrideManager() {
	}

	/**
	 * Only the default font is replaced: the menu font while a screen is open, the in-world font
	 * otherwise, and each only once its font has been loaded by the game.
	 */
	public static class_11719 choose(class_11719 source) {
		// Any source other than field_61972 is returned as is, so only the default font is ever
		// swapped.
		if (!class_11719.field_61972.equals(source)) {
			return source;
		}
		class_310 client = class_310.method_1551();
		// A non-null field_1755 counts as menu drawing; with no client at all, the gameplay branch
		// is used.
		boolean menu = client != null && client.field_1755 != null;
		WindowBrandConfig config = WindowBrandConfig.get();
		if (menu && menuLoaded && config.menuFontMode() == FontMode.GOOGLE) {
			return new class_11719.class_11721(MENU_FONT);
		}
		if (!menu && gameplayLoaded && config.gameplayFontMode() == FontMode.GOOGLE) {
			return new class_11719.class_11721(GAMEPLAY_FONT);
		}
		return source;
	}

	/**
	 * Downloads and writes the fonts off the render thread, then enables the pack and reloads the
	 * game's resources on it. A family already downloaded is reused, so a restart needs no
	 * connection.
	 */
	public static void rebuild(class_310 client, WindowBrandConfig config, Consumer<String> status) {
		boolean menu = config.menuFontMode() == FontMode.GOOGLE;
		boolean gameplay = config.gameplayFontMode() == FontMode.GOOGLE;
		// With both slots vanilla, the flags are cleared at once and no files or pack list are
		// touched; a pack enabled earlier stays enabled.
		if (!menu && !gameplay) {
			menuLoaded = false;
			gameplayLoaded = false;
			status.accept("Fonts: vanilla");
			return;
		}
		// Copied before going async, so later edits to config do not change this build.
		String menuFamily = config.menuGoogleFont == null ? "" : config.menuGoogleFont.trim();
		String gameplayFamily = config.gameplayGoogleFont == null ? "" : config.gameplayGoogleFont.trim();
		int menuSize = config.menuTtfSize;
		int gameplaySize = config.gameplayTtfSize;
		// The pack folder sits in resourcepacks under client.field_1697.
		Path pack = client.field_1697.toPath().resolve("resourcepacks").resolve(PACK_FOLDER);
		status.accept("Fonts: preparing...");
		CompletableFuture.runAsync(() -> {
			try {
				Path fonts = pack.resolve("assets/customwindowbrand/font");
				Files.createDirectories(fonts);
				// pack.mcmeta is rewritten on every rebuild, with the format numbers exactly as
				// given.
				Files.writeString(pack.resolve("pack.mcmeta"), "{\"pack\":{\"description\":\"CustomWindowBrand fonts\",\"pack_format\":69,\"min_format\":69,\"max_format\":69}}");
				if (menu) {
					writeFont(client, status, fonts, MENU_FONT.path(), menuFamily, menuSize);
				}
				if (gameplay) {
					writeFont(client, status, fonts, GAMEPLAY_FONT.path(), gameplayFamily, gameplaySize);
				}
				// A failure in either writeFont skips this step, so the pack is not enabled and
				// the loaded flags keep their previous values.
				client.execute(() -> enableAndReload(client, menu, gameplay, status));
			} catch (IOException | InterruptedException exception) {
				// Only IOException and InterruptedException are caught; the message reaches status
				// on the client thread, e.g. "Font failed: no Google font family set for the
				// gameplay font".
				client.execute(() -> status.accept("Font failed: " + exception.getMessage()));
			}
		});
	}

	private static void enableAndReload(class_310 client, boolean menu, boolean gameplay, Consumer<String> status) {
		class_3283 packs = client.method_1520();
		packs.method_14445();
		List<String> enabled = new ArrayList<>(packs.method_29210());
		// Appended only when absent, so repeated rebuilds never add the id twice, and it goes
		// after the packs already enabled.
		if (!enabled.contains(PACK_ID)) {
			enabled.add(PACK_ID);
		}
		packs.method_14447(enabled);
		// The same bookkeeping as the game's pack screen, so the pack stays enabled after a restart.
		client.field_1690.field_1887.clear();
		client.field_1690.field_1887.addAll(packs.method_29210());
		client.field_1690.method_1640();
		status.accept("Fonts: reloading resources...");
		client.method_1521().thenRun(() -> {
			// Set only after the reload finishes, so choose keeps the default font until the new
			// one is loaded.
			menuLoaded = menu;
			gameplayLoaded = gameplay;
			status.accept("Fonts applied");
		});
	}

	private static void writeFont(class_310 client, Consumer<String> status, Path fonts, String name, String family, int size) throws IOException, InterruptedException {
		if (family.isBlank()) {
			throw new IOException("no Google font family set for the " + name + " font");
		}
		// File name from the family: lower-cased, with each run of other characters turned into
		// one underscore, so "DejaVu Serif" gives dejavu_serif.ttf.
		String file = family.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_") + ".ttf";
		Path ttf = fonts.resolve(file);
		// An existing TTF is reused without any request, which is what lets a restart work
		// offline.
		if (!Files.isRegularFile(ttf)) {
			client.execute(() -> status.accept("Fonts: downloading " + family + "..."));
			Files.write(ttf, download(family));
		}
		// Rewritten every time so a new size takes effect even with a cached TTF; size 14 is
		// written as "size":14.0.
		Files.writeString(fonts.resolve(name + ".json"), "{\"providers\":[{\"type\":\"ttf\",\"file\":\"customwindowbrand:" + file + "\",\"size\":" + size + ".0,\"oversample\":2.0}]}");
	}

	private static byte[] download(String family) throws IOException, InterruptedException {
		String base = System.getProperty(BASE_URL_PROPERTY, "https://fonts.googleapis.com");
		HttpResponse<String> css;
		try {
			// The family is URL-encoded into the css2 query; a connection failure is rethrown as
			// "no answer from Google Fonts (" plus the exception's simple class name.
			css = HTTP.send(HttpRequest.newBuilder(URI.create(base + "/css2?family=" + URLEncoder.encode(family, StandardCharsets.UTF_8))).build(), HttpResponse.BodyHandlers.ofString());
		} catch (IOException exception) {
			throw new IOException("no answer from Google Fonts (" + exception.getClass().getSimpleName() + ")", exception);
		}
		// A 400 status is taken to mean an unknown family, and is checked before the body is
		// searched.
		if (css.statusCode() == 400) {
			throw new IOException("unknown Google font family '" + family + "'");
		}
		Matcher url = CSS_URL.matcher(css.body());
		// Any other status besides 200, or a 200 body with no url(...), is reported with the
		// status code.
		if (css.statusCode() != 200 || !url.find()) {
			throw new IOException("Google Fonts answered " + css.statusCode() + " for '" + family + "'");
		}
		// Only the first URL in the CSS is fetched, with redirects followed as set on HTTP.
		HttpResponse<byte[]> ttf = HTTP.send(HttpRequest.newBuilder(URI.create(url.group(1))).build(), HttpResponse.BodyHandlers.ofByteArray());
		if (ttf.statusCode() != 200) {
			throw new IOException("font download answered " + ttf.statusCode());
		}
		return ttf.body();
	}
}
