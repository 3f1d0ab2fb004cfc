// Stand-in for Minecraft's resource reload: translations and TrueType fonts from the class path
// and the enabled resource packs.
package standin.game;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2960;

import standin.loader.Loader;

public final class Resources {
	private static final Map<String, String> LANG = new ConcurrentHashMap<>();
	private static final Map<class_2960, Font> FONTS = new ConcurrentHashMap<>();

	private Resources() {
	}

	public static String translate(String key) {
		return LANG.getOrDefault(key, key);
	}

	public static Font font(class_2960 id) {
		return FONTS.get(id);
	}

	public static void reload(List<Path> packs) {
		LANG.clear();
		FONTS.clear();
		List<String> namespaces = new ArrayList<>(Loader.INSTANCE.modIds());
		namespaces.add(0, "minecraft");
		try {
			for (String namespace : namespaces) {
				// Only en_us is read; the game loads the chosen language over en_us.
				for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
					try (InputStream input = url.openStream()) {
						readLang(input);
					}
				}
			}
			for (Path pack : packs) {
				Path assets = pack.resolve("assets");
				if (!Files.isDirectory(assets)) {
					continue;
				}
				try (Stream<Path> folders = Files.list(assets)) {
					for (Path namespace : folders.toList()) {
						Path lang = namespace.resolve("lang/en_us.json");
						if (Files.isRegularFile(lang)) {
							try (InputStream input = Files.newInputStream(lang)) {
								readLang(input);
							}
						}
						readFonts(namespace);
					}
				}
			}
		} catch (IOException exception) {
			System.err.println("Resource reload failed: " + exception);
		}
	}

	private static void readLang(InputStream input) {
		Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8);
		for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
			LANG.put(entry.getKey(), entry.getValue().getAsString());
		}
	}

	private static void readFonts(Path namespace) throws IOException {
		Path folder = namespace.resolve("font");
		if (!Files.isDirectory(folder)) {
			return;
		}
		try (Stream<Path> files = Files.list(folder)) {
			for (Path definition : files.filter(file -> file.toString().endsWith(".json")).toList()) {
				String name = definition.getFileName().toString();
				class_2960 id = class_2960.method_60655(namespace.getFileName().toString(), name.substring(0, name.length() - 5));
				try (Reader reader = Files.newBufferedReader(definition)) {
					for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("providers")) {
						JsonObject provider = element.getAsJsonObject();
						// Only ttf providers are read, with oversample and shift ignored; the
						// game's bitmap and other providers are skipped here.
						if (!"ttf".equals(provider.get("type").getAsString())) {
							continue;
						}
						String[] file = provider.get("file").getAsString().split(":", 2);
						Path ttf = namespace.getParent().resolve(file[0]).resolve("font").resolve(file[1]);
						float size = provider.has("size") ? provider.get("size").getAsFloat() : 11.0F;
						// Each id keeps only the last ttf provider read; the game stacks all
						// providers of every pack as fallbacks.
						FONTS.put(id, Font.createFont(Font.TRUETYPE_FONT, ttf.toFile()).deriveFont(size));
					}
				} catch (java.awt.FontFormatException | RuntimeException exception) {
					System.err.println("Couldn't load font " + id + ": " + exception);
				}
			}
		}
	}
}
