// Stand-in for Fabric Loader's mod discovery: every fabric.mod.json on the class path, its mixin
// configs and its entrypoints.
package standin.loader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

public final class Loader implements FabricLoader {
	public static final Loader INSTANCE = new Loader();
	private final List<JsonObject> mods = new ArrayList<>();
	private Path gameDir = Path.of(".").toAbsolutePath().normalize();

	private Loader() {
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					this.mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot read fabric.mod.json", exception);
		}
	}

	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir.toAbsolutePath().normalize();
	}

	public List<String> modIds() {
		return this.mods.stream().map(mod -> mod.get("id").getAsString()).toList();
	}

	List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>();
		for (JsonObject mod : this.mods) {
			if (mod.has("mixins")) {
				for (JsonElement config : mod.getAsJsonArray("mixins")) {
					// The environment of a mixin entry is ignored, so every config is added;
					// Fabric skips configs for the other side.
					configs.add(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
				}
			}
		}
		return configs;
	}

	@Override
	public Path getGameDir() {
		return this.gameDir;
	}

	@Override
	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	@Override
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : this.mods) {
			JsonObject all = mod.getAsJsonObject("entrypoints");
			if (all == null || !all.has(key)) {
				continue;
			}
			for (JsonElement entry : all.getAsJsonArray(key)) {
				// Only class names with a no-argument constructor work; Fabric also takes
				// Class::field and Class::method references.
				String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
				try {
					entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException exception) {
					throw new IllegalStateException("Cannot create entrypoint " + name, exception);
				}
			}
		}
		return entrypoints;
	}
}
