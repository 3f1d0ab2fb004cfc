/*
 * Keeps static state for renaming the local player and an optional name badge image. reload clears
 * the cached profile, rebuilds the status string and, in "image" mode, loads the badge file into a
 * class_1043 registered under BADGE_PREVIEW_ID. The mixins call shouldOverridePlayerName,
 * displayNameText and profileFor on each lookup, and the crop getters clamp configured rectangles
 * to the loaded image size. Config is read through WindowBrandConfig.get in each method, so name
 * changes apply at once, while the badge image changes only on reload.
 */
package vn.obnevio.windowbrand.player;

import com.mojang.authlib.GameProfile;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11890;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5250;

import vn.obnevio.windowbrand.config.WindowBrandConfig;
import vn.obnevio.windowbrand.window.TitleFormatter;

public final class NameBrandManager {

	/**
	 * Fixed id under which reload registers the badge texture and closeBadgeTexture releases it.
	 */
	private static final class_2960 BADGE_PREVIEW_ID = class_2960.method_60655("customwindowbrand", "dynamic/name_badge");

	private static class_1043 badgeTexture;
	private static int badgeWidth;
	private static int badgeHeight;
	/**
	 * Rebuilt by reload from the base name plus the badge result.
	 */
	private static String status = "Name: vanilla";

	/**
	 * Single-entry cache for profileFor, cleared by reload; a different id or name replaces it.
	 */
	private static UUID cachedUuid;
	private static String cachedName;
	private static GameProfile cachedProfile;

	private NameBrandManager() {
	}

	public static synchronized void reload(class_310 client) {
		// Releasing first means a skipped or failed load leaves no texture and sizes of 0, so the
		// crop getters fall back to a 1x1 area at 0,0.
		closeBadgeTexture(client);

		WindowBrandConfig config = WindowBrandConfig.get();
		cachedUuid = null;
		cachedName = null;
		cachedProfile = null;

		if (!config.playerNameEnabled && !config.selfNametagEnabled) {
			status = "Name: vanilla";
		} else {
			// plainName("Player") gives the configured name, or "Player" when none is set, with
			// the stripped symbol in front in symbol or image mode.
			status = "Name: " + plainName("Player");
		}

		if (!"image".equals(config.nameBadgeMode)) {
			return;
		}

		Path iconFile = config.resolveNameBadgeIconPath();
		// A missing path or non-file only adds a note to status; badgeTexture stays null, so
		// hasBadgeTexture reports false.
		if (iconFile == null || !Files.isRegularFile(iconFile)) {
			status += " | Badge image missing";
			return;
		}

		try (InputStream input = Files.newInputStream(iconFile); class_1011 image = class_1011.method_4309(input)) {
			// preview, sized like image and filled via method_4317(image), is what the texture
			// keeps; image itself is closed when the try block ends.
			class_1011 preview = new class_1011(image.method_4307(), image.method_4323(), false);
			preview.method_4317(image);
			badgeTexture = new class_1043(() -> "CustomWindowBrand name badge", preview);
			// Without a client the texture is built but not registered under BADGE_PREVIEW_ID.
			if (client != null) {
				client.method_1531().method_4616(BADGE_PREVIEW_ID, badgeTexture);
			}
			badgeWidth = image.method_4307();
			badgeHeight = image.method_4323();
			status += " | Badge: " + badgeWidth + "x" + badgeHeight;
		} catch (Exception exception) {
			// Read and decode errors go into status instead of being thrown; a failure before the
			// class_1043 is built leaves badgeTexture null.
			status += " | Badge failed: " + exception.getMessage();
		}
	}

	public static boolean shouldOverridePlayerName(class_1657 player) {
		WindowBrandConfig config = WindowBrandConfig.get();
		// A null name, or one that is blank after stripping formatting, turns the override off
		// even when playerNameEnabled is set.
		String customName = TitleFormatter.stripFormatting(config.playerName == null ? "" : config.playerName).trim();
		return config.playerNameEnabled && isLocalPlayer(player) && !customName.isBlank();
	}

	public static boolean shouldShowSelfNametag(class_11890 player) {
		WindowBrandConfig config = WindowBrandConfig.get();
		return config.selfNametagEnabled && player instanceof class_1657 entity && isLocalPlayer(entity);
	}

	public static class_2561 displayNameText(class_1657 fallbackPlayer) {
		WindowBrandConfig config = WindowBrandConfig.get();
		// The formatted configured name wins when enabled and non-blank; otherwise plainName is
		// applied to the profile name, which may still swap in the configured name or add the
		// symbol.
		class_2561 name = config.playerNameEnabled && !config.playerName.isBlank()
			? TitleFormatter.toText(config.playerName)
			: class_2561.method_43470(plainName(fallbackPlayer.method_7334().name()));

		// Symbol and image modes build the same text: formatted symbol, a space, then the name,
		// e.g. "*" and "Alex" give "* Alex"; no image is drawn here.
		if ("symbol".equals(config.nameBadgeMode) && config.nameBadgeSymbol != null && !config.nameBadgeSymbol.isBlank()) {
			class_5250 text = class_2561.method_43473();
			text.method_10852(TitleFormatter.toText(config.nameBadgeSymbol));
			text.method_10852(class_2561.method_43470(" "));
			text.method_10852(name);
			return text;
		}

		if ("image".equals(config.nameBadgeMode) && config.nameBadgeSymbol != null && !config.nameBadgeSymbol.isBlank()) {
			class_5250 text = class_2561.method_43473();
			text.method_10852(TitleFormatter.toText(config.nameBadgeSymbol));
			text.method_10852(class_2561.method_43470(" "));
			text.method_10852(name);
			return text;
		}

		return name;
	}

	public static GameProfile profileFor(GameProfile original) {
		// Equality means neither the configured name nor a symbol would change anything, so the
		// original profile is returned as is.
		String customName = plainName(original.name());
		if (customName.equals(original.name())) {
			return original;
		}

		// The cached profile is reused only when both id and computed name match, so a config name
		// change builds a new one.
		if (cachedProfile != null && original.id().equals(cachedUuid) && customName.equals(cachedName)) {
			return cachedProfile;
		}

		// The new profile keeps the original id and properties; only the name differs.
		GameProfile profile = new GameProfile(original.id(), customName, original.properties());
		cachedUuid = original.id();
		cachedName = customName;
		cachedProfile = profile;
		return profile;
	}

	public static boolean hasBadgeTexture() {
		return badgeTexture != null;
	}

	public static class_2960 badgeTextureId() {
		return BADGE_PREVIEW_ID;
	}

	public static int badgeWidth() {
		return badgeWidth;
	}

	public static int badgeHeight() {
		return badgeHeight;
	}

	public static int cropX() {
		WindowBrandConfig config = WindowBrandConfig.get();
		// Clamps the configured offset into the image, e.g. width 32 and cropX 50 give 31; with no
		// image the result is at most 0.
		return Math.min(config.nameBadgeCropX, Math.max(0, badgeWidth - 1));
	}

	public static int cropY() {
		WindowBrandConfig config = WindowBrandConfig.get();
		return Math.min(config.nameBadgeCropY, Math.max(0, badgeHeight - 1));
	}

	public static int cropWidth() {
		WindowBrandConfig config = WindowBrandConfig.get();
		int x = cropX();
		// A configured width of 0 or less means up to the right edge; the result stays between 1
		// and the pixels left after x, e.g. image width 32, x 10, config 0 or 40 both give 22.
		int width = config.nameBadgeCropWidth <= 0 ? badgeWidth - x : config.nameBadgeCropWidth;
		return Math.max(1, Math.min(width, badgeWidth - x));
	}

	public static int cropHeight() {
		WindowBrandConfig config = WindowBrandConfig.get();
		int y = cropY();
		// Same rule as cropWidth, on the vertical axis.
		int height = config.nameBadgeCropHeight <= 0 ? badgeHeight - y : config.nameBadgeCropHeight;
		return Math.max(1, Math.min(height, badgeHeight - y));
	}

	public static String status() {
		return status;
	}

	private static boolean isLocalPlayer(class_1657 player) {
		class_310 client = class_310.method_1551();
		// Identity comparison with field_1724: only that exact instance counts, and a null client
		// gives false.
		return client != null && client.field_1724 == player;
	}

	private static String plainName(String fallback) {
		WindowBrandConfig config = WindowBrandConfig.get();
		// Stripping and trimming make a value of only formatting codes or spaces fall back.
		String name = TitleFormatter.stripFormatting(config.playerName == null ? "" : config.playerName).trim();
		if (name.isBlank()) {
			name = fallback;
		}
		// The symbol is prepended as plain text in both symbol and image modes, e.g. "*" and
		// "Alex" give "* Alex".
		if (("symbol".equals(config.nameBadgeMode) || "image".equals(config.nameBadgeMode)) && config.nameBadgeSymbol != null && !config.nameBadgeSymbol.isBlank()) {
			String symbol = TitleFormatter.stripFormatting(config.nameBadgeSymbol).trim();
			if (!symbol.isBlank()) {
				name = symbol + " " + name;
			}
		}
		return name;
	}

	private static void closeBadgeTexture(class_310 client) {
		if (badgeTexture != null) {
			if (client != null) {
				// A registered texture is released by id through method_1531; without a client it
				// is closed directly.
				client.method_1531().method_4615(BADGE_PREVIEW_ID);
			} else {
				badgeTexture.close();
			}
			badgeTexture = null;
		}
		badgeWidth = 0;
		badgeHeight = 0;
	}
}
