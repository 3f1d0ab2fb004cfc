/*
 * End-to-end tests that start a game in a temporary folder through Game and drive the settings
 * screens with keys, clicks, typed text and dropped files. They check the window title, icon,
 * player name, badge, self name tag, fonts, SlowMine swing and saved settings. Each test gets a
 * fresh folder, but static state lives on across tests in the same JVM, such as the open-settings
 * binding and WindowBrandConfig's shared instance. Several tests close one Game and open another
 * on the same folder to check that settings and the font pack survive a restart.
 */
package vn.obnevio.windowbrand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2583;
import net.minecraft.class_746;

import com.mojang.authlib.GameProfile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.fonts.GoogleFontsServer;
import vn.obnevio.windowbrand.config.WindowBrandConfig;
import vn.obnevio.windowbrand.font.FontOverrideManager;
import vn.obnevio.windowbrand.player.NameBrandManager;
import vn.obnevio.windowbrand.screen.SlowMineScreen;
import vn.obnevio.windowbrand.screen.WindowBrandScreen;
import vn.obnevio.windowbrand.window.WindowBrandManager;

class JobsTest {
	/**
	 * The title the game shows when no override is active.
	 */
	private static final String VANILLA_TITLE = "Minecraft* 1.21.10";

	@TempDir
	Path dir;

	@Test
	void startReadsTheSettingsFileAndAppliesThemOnTheFirstTick() throws Exception {
		Files.createDirectories(this.dir.resolve("config"));
		// Only two fields are set; the colour and style codes must be stripped from the title
		// applied on the first tick.
		Files.writeString(this.dir.resolve("config/customwindowbrand.json"), "{\"titleEnabled\": true, \"windowTitle\": \"&6My &lServer\"}");
		try (Game game = new Game(this.dir)) {
			assertEquals("My Server", game.title());
			WindowBrandConfig config = WindowBrandConfig.get();
			// Fields the file lacks keep their defaults.
			assertEquals("off", config.nameBadgeMode);
			assertEquals(100, config.nameBadgeScalePercent);
			assertEquals("", config.playerName);
		}
	}

	@Test
	void openSettingsKeyIsAGameKeyBindingKeptInOptionsAndOpensTheScreen() throws Exception {
		// Binding L in options.txt beforehand checks that the binding is read from the options
		// file: K then does nothing and L opens the screen.
		Files.writeString(this.dir.resolve("options.txt"), "key_key.customwindowbrand.open:" + GLFW.GLFW_KEY_L + "\n");
		try (Game game = new Game(this.dir)) {
			assertTrue(Arrays.asList(game.client.field_1690.field_1839).contains(WindowBrandClient.openConfigKey()));
			game.key(GLFW.GLFW_KEY_K);
			assertNull(game.client.field_1755);
			game.key(GLFW.GLFW_KEY_L);
			assertInstanceOf(WindowBrandScreen.class, game.client.field_1755);
		} finally {
			// The binding outlives a game in this JVM, so the other tests get the default key back.
			WindowBrandClient.openConfigKey().setBoundKey(GLFW.GLFW_KEY_K);
			net.minecraft.class_304.method_1426();
		}
		// Read after the game closed, so the L binding must have been written back to options.txt.
		assertTrue(Files.readString(this.dir.resolve("options.txt")).contains("key_key.customwindowbrand.open:" + GLFW.GLFW_KEY_L));
	}

	@Test
	void windowTitleIsSetKeptOverTheGamesTitleAndReset() {
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(1);
			// A title made only of codes strips to nothing, so turning the title on keeps the
			// vanilla title.
			game.fill(0, "&6&l");
			game.click("Title: OFF");
			assertEquals(VANILLA_TITLE, game.title());
			game.fill(0, "&6My &lServer");
			// Toggling off and on again applies the new text.
			game.click("Title: ON");
			game.click("Title: OFF");
			assertEquals("My Server", game.title());
			// After client.method_24288 the override must still be the title.
			game.client.method_24288();
			assertEquals("My Server", game.title());
			game.click("Reset title");
			assertEquals(VANILLA_TITLE, game.title());
		}
	}

	@Test
	void windowIconFromADroppedPngIsCopiedPreviewedAndRestored() throws Exception {
		Path png = Game.png(this.dir.resolve("logo.png"), 32, 16);
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(2);
			game.client.onDrop(List.of(png));
			// The dropped file is copied under a fixed name, and the width 32 comes from the 32 by
			// 16 PNG.
			assertTrue(Files.isRegularFile(this.dir.resolve("config/customwindowbrand/icon.png")));
			assertTrue(WindowBrandManager.hasPreview());
			assertEquals(32, WindowBrandManager.iconWidth());
			assertEquals("Icon loaded", game.message());
			game.click("Vanilla icon");
			assertFalse(WindowBrandManager.hasPreview());
			assertEquals("Vanilla icon restored", game.message());
		}
	}

	@Test
	void playerNameChangesTheLocalPlayerOnly() {
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(3);
			game.fill(0, "&cHero");
			game.click("Name: OFF");
			class_746 player = game.client.field_1724;
			assertEquals("Hero", player.method_5477().getString());
			// &c gives colour 0xFF5555 on the first run that has text.
			assertEquals(0xFF5555, player.method_5477().runs(class_2583.field_24360).stream().filter(run -> !run.text().isEmpty()).findFirst().orElseThrow().style().color().rgb());
			assertEquals("Hero", player.method_7334().name());
			// A second player object keeps its profile name, so only the local player is renamed.
			class_746 other = new class_746(new GameProfile(java.util.UUID.randomUUID(), "Steve", null));
			assertEquals("Steve", other.method_5477().getString());
		}
	}

	@Test
	void nameBadgeCyclesFromSymbolToADroppedImage() throws Exception {
		Path badge = Game.png(this.dir.resolve("badge.png"), 20, 10);
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(3);
			game.fill(0, "Hero");
			game.click("Name: OFF");
			game.sidebar(4);
			game.fill(0, "*");
			game.click("Badge: Off");
			// Symbol mode puts the symbol and a space before the custom name.
			assertEquals("* Hero", game.client.field_1724.method_5477().getString());
			game.client.onDrop(List.of(badge));
			// Dropping an image on the badge page switches the mode to image; the crop width
			// becomes the image's 20 pixels.
			assertEquals("image", WindowBrandConfig.get().nameBadgeMode);
			assertTrue(NameBrandManager.hasBadgeTexture());
			assertEquals(20, NameBrandManager.cropWidth());
			assertEquals("Badge loaded", game.message());
		}
	}

	@Test
	void selfTagShowsTheOwnNameTag() {
		try (Game game = new Game(this.dir)) {
			assertFalse(game.client.hudLines().stream().anyMatch(line -> line.getString().startsWith("Name tag")));
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(3);
			game.click("Self tag: OFF");
			// Escape closes the screen so that the in-world HUD is checked.
			game.key(GLFW.GLFW_KEY_ESCAPE);
			assertTrue(game.client.hudLines().stream().anyMatch(line -> line.getString().equals("Name tag: Player")));
		}
	}

	@Test
	void googleMenuFontIsDownloadedDrawnInMenusAndKeptAfterRestart() throws Exception {
		// The server's port is read back with port(), and the property sends the mod's downloads
		// there.
		GoogleFontsServer server = new GoogleFontsServer(Path.of("/usr/share/fonts/truetype/dejavu"), 0);
		System.setProperty(FontOverrideManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port());
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(5);
			game.click("Menu: Vanilla");
			game.fill(0, "DejaVu Serif");
			game.fill(1, "14");
			game.click("Apply");
			// The rebuild runs on a worker, so ticks are pumped until the status reads "Fonts
			// applied", up to 500 tries of 20 ms.
			game.tickUntil(() -> game.message().equals("Fonts applied"));
			assertEquals("Fonts applied", game.message());
			assertEquals("DejaVu Serif", game.client.field_1772.font(class_2583.field_24360).getFamily());
			assertEquals(14.0F, game.client.field_1772.font(class_2583.field_24360).getSize2D());
			game.key(GLFW.GLFW_KEY_ESCAPE);
			// Outside a screen the default font stays vanilla, since only the menu slot was set to
			// Google.
			assertFalse(game.client.field_1772.font(class_2583.field_24360).getFamily().equals("DejaVu Serif"));
		} finally {
			server.stop();
		}
		// Second start on the same folder with the server stopped: the font must come from the
		// cached TTF in a pack still enabled from the options.
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.tickUntil(() -> game.client.field_1772.font(class_2583.field_24360).getFamily().equals("DejaVu Serif"));
			assertEquals("DejaVu Serif", game.client.field_1772.font(class_2583.field_24360).getFamily());
		}
	}

	@Test
	void slowMineMultipliesTheMiningSwing() {
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(6);
			assertInstanceOf(SlowMineScreen.class, game.client.field_1755);
			assertNotNull(game.client.screenshot());
			game.click("SlowMine: OFF");
			game.click("OFF", 1);
			game.fill(2, "4");
			game.click("Done");
			game.key(GLFW.GLFW_KEY_ESCAPE);
			// The base is 6 before any swing; after a left click, it is multiplied by the 4 typed
			// in, giving 24.
			assertEquals(6, game.client.field_1724.handSwingDuration());
			game.client.onMouseButton(0, 0, GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
			assertEquals(24, game.client.field_1724.handSwingDuration());
		}
	}

	@Test
	void settingsScreensSaveOnApplyAndGoBackOnDoneAndEscape() {
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			assertNotNull(game.client.screenshot());
			game.sidebar(1);
			game.fill(0, "Typed");
			game.click("Apply");
			// load reads the file, so this proves Apply saved to disk and did more than update the
			// shared instance.
			assertEquals("Typed", WindowBrandConfig.load().windowTitle);
			game.sidebar(6);
			// Done on the SlowMine screen goes back to WindowBrandScreen, and Done there closes
			// all screens.
			game.click("Done");
			assertInstanceOf(WindowBrandScreen.class, game.client.field_1755);
			game.click("Done");
			assertNull(game.client.field_1755);
		}
	}

	@Test
	void settingsChangedOnBothScreensAreBackAfterARestart() {
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(3);
			game.fill(0, "Kept");
			game.sidebar(6);
			game.fill(0, "9");
			// No Apply is clicked: leaving with Escape must still save the edits from both
			// screens.
			game.key(GLFW.GLFW_KEY_ESCAPE);
		}
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(3);
			assertEquals("Kept", game.widgets().stream().filter(w -> w instanceof net.minecraft.class_342).map(w -> ((net.minecraft.class_342) w).method_1882()).findFirst().orElseThrow());
			game.sidebar(6);
			assertEquals(9, WindowBrandConfig.get().slowMineSwingMultiplier);
		}
	}
}
