// Stand-in for Minecraft's ResourcePackManager: folder packs under resourcepacks/, named "file/<folder>".
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

public final class class_3283 {
	private final Path folder;
	private final List<String> available = new ArrayList<>();
	private final List<String> enabled = new ArrayList<>();

	public class_3283(Path folder) {
		this.folder = folder;
	}

	public void method_14445() {
		this.available.clear();
		if (!Files.isDirectory(this.folder)) {
			return;
		}
		try (Stream<Path> packs = Files.list(this.folder)) {
			// Only folders with a pack.mcmeta are listed; zip files are skipped here, unlike the
			// game, which also offers zipped packs.
			packs.filter(pack -> Files.isRegularFile(pack.resolve("pack.mcmeta"))).sorted().forEach(pack -> this.available.add("file/" + pack.getFileName()));
		} catch (IOException exception) {
			System.err.println("Failed to list packs: " + exception);
		}
		this.enabled.retainAll(this.available);
	}

	public Collection<String> method_29210() {
		return List.copyOf(this.enabled);
	}

	public void method_14447(Collection<String> ids) {
		this.enabled.clear();
		ids.stream().filter(this.available::contains).distinct().forEach(this.enabled::add);
	}

	public List<Path> enabledFolders() {
		return this.enabled.stream().map(id -> this.folder.resolve(id.substring("file/".length()))).toList();
	}
}
