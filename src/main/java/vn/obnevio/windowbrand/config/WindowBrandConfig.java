/*
 * Holds every setting as a public field that Gson maps to and from a pretty-printed JSON file. A
 * static current instance, shared through get and set, is what the rest of the mod reads. get
 * loads it lazily on first use, load falls back to a fresh instance on any read problem, and save
 * writes the whole object. Image paths are stored as strings resolved against the config folder,
 * and chosen images are copied into a customwindowbrand subfolder there under fixed names.
 */
package vn.obnevio.windowbrand.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

import vn.obnevio.windowbrand.font.FontMode;

/**
 * The mod's settings, kept as JSON in customwindowbrand.json in Fabric's config folder. Fields a
 * file lacks keep the defaults below.
 */
public final class WindowBrandConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String MOD_FOLDER = "customwindowbrand";
	/**
	 * Guarded by the class lock in get and set; callers such as RulesTest change fields on the
	 * instance they set here and see the effect without saving.
	 */
	private static WindowBrandConfig current;

	public boolean titleEnabled;
	public String windowTitle = "";
	public boolean iconEnabled;
	public String iconPath = "";

	public boolean playerNameEnabled;
	public String playerName = "";
	public boolean selfNametagEnabled;
	/**
	 * Plain string; the tests use "off", and "image" after a badge image is dropped.
	 */
	public String nameBadgeMode = "off";
	public String nameBadgeSymbol = "";
	public String nameBadgeIconPath = "";
	public int nameBadgeScalePercent = 100;
	/**
	 * Crop in image pixels, zero by default; RulesTest shows NameBrandManager clamping them, e.g.
	 * x 40 on a 16 pixel wide image reads back as 15.
	 */
	public int nameBadgeCropX;
	public int nameBadgeCropY;
	public int nameBadgeCropWidth;
	public int nameBadgeCropHeight;

	/**
	 * Kept as the id string, so an unknown value in the file still loads and maps to VANILLA
	 * through FontMode.byId.
	 */
	public String menuFontMode = FontMode.VANILLA.id();
	public String gameplayFontMode = FontMode.VANILLA.id();
	public String menuGoogleFont = "";
	public String gameplayGoogleFont = "";
	public int menuTtfSize = 11;
	public int gameplayTtfSize = 11;

	public boolean slowMineEnabled;
	public int slowMineSwingMultiplier = 2;
	public boolean slowMineEverythingEnabled;
	public int slowMineEverythingStrength = 2;
	public boolean slowMineMiningEnabled;
	public int slowMineMiningStrength = 2;
	public boolean slowMineBlockPlacingEnabled;
	public int slowMineBlockPlacingStrength = 2;
	public boolean slowMineEatingEnabled;
	public int slowMineEatingStrength = 2;
	public boolean slowMineXpBottlesEnabled;
	public int slowMineXpBottlesStrength = 2;
	public boolean slowMineEnderPearlsEnabled;
	public int slowMineEnderPearlsStrength = 2;
	public boolean slowMineEndCrystalsEnabled;
	public int slowMineEndCrystalsStrength = 2;

	public static synchronized WindowBrandConfig get() {
		if (current == null) {
			current = load();
		}
		return current;
	}

	public static synchronized void set(WindowBrandConfig config) {
		current = config;
	}

	/**
	 * A missing or unreadable file gives the defaults, so a broken file never stops the game.
	 */
	public static WindowBrandConfig load() {
		Path file = configFile();
		if (Files.isRegularFile(file)) {
			try (Reader reader = Files.newBufferedReader(file)) {
				// Gson returns null for an empty file, which also falls through to the defaults.
				WindowBrandConfig config = GSON.fromJson(reader, WindowBrandConfig.class);
				if (config != null) {
					return config;
				}
			} catch (IOException | JsonParseException exception) {
				System.out.println("[CustomWindowBrand] Could not read " + file + ": " + exception.getMessage());
			}
		}
		return new WindowBrandConfig();
	}

	public void save() {
		Path file = configFile();
		try {
			// Parent folders are created first because the config folder may not exist yet on a
			// new install.
			Files.createDirectories(file.getParent());
			try (Writer writer = Files.newBufferedWriter(file)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException exception) {
			// Errors are printed and not rethrown, so save itself never throws.
			System.out.println("[CustomWindowBrand] Could not save " + file + ": " + exception.getMessage());
		}
	}

	public FontMode menuFontMode() {
		return FontMode.byId(this.menuFontMode);
	}

	public FontMode gameplayFontMode() {
		return FontMode.byId(this.gameplayFontMode);
	}

	public Path resolveIconPath() {
		return resolve(this.iconPath);
	}

	public Path resolveNameBadgeIconPath() {
		return resolve(this.nameBadgeIconPath);
	}

	public static boolean isSupportedIconFile(Path path) {
		// Only the name's extension is checked, ignoring case: "A.PNG" passes, "a.jpg" fails, and
		// the contents are not read.
		return path.getFileName() != null && path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png");
	}

	public static Path copyIconIntoConfig(Path source) throws IOException {
		return copyIntoConfig(source, "icon.png");
	}

	public static Path copyNameBadgeIntoConfig(Path source) throws IOException {
		return copyIntoConfig(source, "name_badge.png");
	}

	/**
	 * Paths inside the config folder are stored relative to it, so the settings survive moving the
	 * game folder; others stay absolute.
	 */
	public static String toConfigPath(Path path) {
		Path configDir = configDir();
		Path absolute = path.toAbsolutePath().normalize();
		// E.g. with config dir /g/config, /g/config/customwindowbrand/icon.png becomes
		// "customwindowbrand/icon.png". Backslashes become slashes, so stored paths look the same
		// on every platform.
		return (absolute.startsWith(configDir) ? configDir.relativize(absolute) : absolute).toString().replace('\\', '/');
	}

	private static Path copyIntoConfig(Path source, String name) throws IOException {
		// Fixed names mean each new copy replaces the previous one; a missing source makes
		// Files.copy throw an IOException, which reaches the caller.
		Path target = configDir().resolve(MOD_FOLDER).resolve(name);
		Files.createDirectories(target.getParent());
		Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
		return target;
	}

	private static Path resolve(String path) {
		// Blank or null means unset and gives null, so callers must check for null.
		if (path == null || path.isBlank()) {
			return null;
		}
		// Resolving an absolute string returns that path, so files outside the config folder still
		// work; relative strings are taken against the config folder.
		return configDir().resolve(path.trim()).normalize();
	}

	private static Path configDir() {
		// Absolute and normalized so that the startsWith check in toConfigPath compares paths of
		// the same form.
		return FabricLoader.getInstance().getConfigDir().toAbsolutePath().normalize();
	}

	private static Path configFile() {
		return configDir().resolve("customwindowbrand.json");
	}
}
