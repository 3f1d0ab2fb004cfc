// Stand-in for Fabric Loader's public API: the members the mod and the stand-in game call.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return standin.loader.Loader.INSTANCE;
	}

	Path getGameDir();

	Path getConfigDir();

	<T> List<T> getEntrypoints(String key, Class<T> type);
}
