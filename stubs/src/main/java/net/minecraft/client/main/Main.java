// Stand-in for Minecraft's client main class: takes --gameDir and runs the stand-in game.
package net.minecraft.client.main;

import java.io.File;

import net.minecraft.class_310;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) {
		System.setProperty("java.awt.headless", "true");
		File gameDir = new File(".");
		for (int index = 0; index + 1 < args.length; index++) {
			if (args[index].equals("--gameDir")) {
				gameDir = new File(args[index + 1]);
			}
		}
		gameDir.mkdirs();
		new class_310(gameDir).run();
	}
}
