/*
 * Unit tests for the rules behind the features. They cover title code stripping and styling,
 * settings load, save and fallback, path resolution and copying, and badge crop clamping. They
 * also cover SlowMine swing durations and the messages shown when icon or font work fails. Before
 * each test, the loader's game folder is pointed at a fresh temporary folder and a new
 * WindowBrandConfig becomes the shared instance. Tests can then change this.config fields and see
 * the effect without saving.
 */
package vn.obnevio.windowbrand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import standin.loader.Loader;
import vn.obnevio.windowbrand.config.WindowBrandConfig;
import vn.obnevio.windowbrand.font.FontOverrideManager;
import vn.obnevio.windowbrand.player.NameBrandManager;
import vn.obnevio.windowbrand.window.TitleFormatter;
import vn.obnevio.windowbrand.window.WindowBrandManager;

class RulesTest {
	@TempDir
	Path dir;
	private WindowBrandConfig config;

	@BeforeEach
	void freshSettings() {
		// Makes the config folder resolve to dir/config for this test.
		Loader.INSTANCE.setGameDir(this.dir);
		this.config = new WindowBrandConfig();
		WindowBrandConfig.set(this.config);
	}

	private static class_2583 styleOf(class_2561 text, String part) {
		// Returns the style of the first run whose text equals part exactly; throws if there is
		// none.
		return text.runs(class_2583.field_24360).stream().filter(run -> run.text().equals(part)).findFirst().orElseThrow().style();
	}

	@Test
	void titleFormatterStripsOnlyRealCodes() {
		assertEquals("My Server", TitleFormatter.stripFormatting("&6My &lServer"));
		assertEquals("Hi", TitleFormatter.stripFormatting("&#ff8800Hi"));
		// Unknown codes such as &z and a trailing & are kept, so only real codes are removed.
		assertEquals("a&zb&", TitleFormatter.stripFormatting("a&zb&"));
		// Five hex digits followed by a non-hex letter is not a colour code, so the text stays as
		// typed.
		assertEquals("&#12345Gx", TitleFormatter.stripFormatting("&#12345Gx"));
		assertEquals("", TitleFormatter.stripFormatting(null));
	}

	@Test
	void titleFormatterBuildsStylesColoursAndReset() {
		class_2561 text = TitleFormatter.toText("&c&lA&rB&#FF8800C&nU&mS&oI&kO");
		assertEquals("ABCUSIO", text.getString());
		// &c gives 0xFF5555 and &l bold; the &r before B clears both colour and bold.
		assertEquals(0xFF5555, styleOf(text, "A").color().rgb());
		assertTrue(styleOf(text, "A").isBold());
		assertNull(styleOf(text, "B").color());
		assertFalse(styleOf(text, "B").isBold());
		assertEquals(0xFF8800, styleOf(text, "C").color().rgb());
		class_2583 last = styleOf(text, "O");
		assertEquals(List.of(true, true, true, true), List.of(last.underlined(), last.strikethrough(), last.italic(), last.obfuscated()));
	}

	@Test
	void settingsLoadSaveAndFallBackToDefaults() throws IOException {
		// With no file yet, load gives the defaults.
		assertEquals("off", WindowBrandConfig.load().nameBadgeMode);
		Files.createDirectories(this.dir.resolve("config"));
		// Malformed JSON also gives the defaults rather than an exception.
		Files.writeString(this.dir.resolve("config/customwindowbrand.json"), "{not json");
		assertEquals(100, WindowBrandConfig.load().nameBadgeScalePercent);
		this.config.playerName = "Saved";
		this.config.slowMineEatingStrength = 7;
		this.config.save();
		WindowBrandConfig loaded = WindowBrandConfig.load();
		assertEquals("Saved", loaded.playerName);
		assertEquals(7, loaded.slowMineEatingStrength);
	}

	@Test
	void iconPathsResolveAgainstTheConfigFolderAndCopiesLandInTheModsFolder() throws IOException {
		Path configDir = this.dir.resolve("config").toAbsolutePath().normalize();
		// A path of only whitespace counts as unset.
		this.config.iconPath = " ";
		assertNull(this.config.resolveIconPath());
		this.config.iconPath = "customwindowbrand/icon.png";
		assertEquals(configDir.resolve("customwindowbrand/icon.png"), this.config.resolveIconPath());
		Path outside = Game.png(this.dir.resolve("outside.png"), 2, 2).toAbsolutePath();
		this.config.nameBadgeIconPath = outside.toString();
		// An absolute path outside the config folder resolves to itself.
		assertEquals(outside, this.config.resolveNameBadgeIconPath());
		Path copy = WindowBrandConfig.copyNameBadgeIntoConfig(outside);
		// The copy lands inside the config folder, so toConfigPath stores it relative to that
		// folder.
		assertEquals("customwindowbrand/name_badge.png", WindowBrandConfig.toConfigPath(copy));
		assertTrue(WindowBrandConfig.isSupportedIconFile(Path.of("A.PNG")));
		assertFalse(WindowBrandConfig.isSupportedIconFile(Path.of("a.jpg")));
		assertThrows(IOException.class, () -> WindowBrandConfig.copyIconIntoConfig(this.dir.resolve("missing.png")));
	}

	@Test
	void badgeCropIsClampedIntoTheImage() throws IOException {
		this.config.nameBadgeMode = "image";
		this.config.nameBadgeIconPath = "missing.png";
		NameBrandManager.reload(null);
		// A missing image leaves the crop at 0 and a status ending in "Badge image missing".
		assertTrue(NameBrandManager.status().endsWith("Badge image missing"));
		assertEquals(0, NameBrandManager.cropX());
		this.config.nameBadgeIconPath = Game.png(this.dir.resolve("badge.png"), 16, 8).toString();
		NameBrandManager.reload(null);
		this.config.nameBadgeCropX = 40;
		// Clamped into the 16 by 8 image: x 40 becomes 15, the last column.
		assertEquals(15, NameBrandManager.cropX());
		this.config.nameBadgeCropX = 4;
		this.config.nameBadgeCropWidth = 20;
		// A width of 20 starting at x 4 is cut to the 12 columns left (16 - 4).
		assertEquals(12, NameBrandManager.cropWidth());
		this.config.nameBadgeCropY = 2;
		this.config.nameBadgeCropHeight = -1;
		// A negative height gives the 6 rows left below y 2 (8 - 2).
		assertEquals(6, NameBrandManager.cropHeight());
	}

	@Test
	void slowArmPicksTheStrengthOfTheFirstMatchingAction() {
		class_746 player = new class_746(new GameProfile(UUID.randomUUID(), "Player", null));
		assertEquals(6, player.handSwingDuration());
		this.config.slowMineEnabled = true;
		this.config.slowMineSwingMultiplier = 3;
		// Turning SlowMine on alone leaves 6 until a swing starts; after method_6104 it is 6 * 3 =
		// 18.
		assertEquals(6, player.handSwingDuration());
		player.method_6104();
		assertEquals(18, player.handSwingDuration());
		this.config.slowMineMiningEnabled = true;
		this.config.slowMineMiningStrength = 0;
		// Mining enabled with strength 0 takes precedence over the general multiplier and leaves
		// the base 6.
		assertEquals(6, player.handSwingDuration());
		player.setUsing(true);
		this.config.slowMineBlockPlacingEnabled = this.config.slowMineEatingEnabled = this.config.slowMineXpBottlesEnabled = true;
		this.config.slowMineEnderPearlsEnabled = this.config.slowMineEndCrystalsEnabled = true;
		this.config.slowMineBlockPlacingStrength = 4;
		this.config.slowMineEatingStrength = 5;
		this.config.slowMineXpBottlesStrength = 7;
		this.config.slowMineEnderPearlsStrength = 8;
		this.config.slowMineEndCrystalsStrength = 9;
		// Each slot holds a different action; the expected values are 6 times each action's
		// strength: 24, 30, 42, 48, 54. Slot 0 is not checked.
		int[] expected = {0, 24, 30, 42, 48, 54};
		for (int slot = 1; slot < 6; slot++) {
			player.selectSlot(slot);
			assertEquals(expected[slot], player.handSwingDuration(), "slot " + slot);
		}
		this.config.slowMineEverythingEnabled = true;
		this.config.slowMineEverythingStrength = 10;
		// Once Everything is on, its strength replaces the per-action ones: 6 * 10 = 60.
		assertEquals(60, player.handSwingDuration());
		this.config.slowMineEnabled = false;
		// With SlowMine off, the duration is back to 6 whatever the other options say.
		assertEquals(6, player.handSwingDuration());
	}

	@Test
	void slowMineStrengthThatIsNotANumberSnapsBack() {
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(6);
			game.fill(0, "abc");
			game.click("Apply");
			// Non-numeric input snaps back to the previous value 2, and the saved value stays 2.
			assertEquals("2", ((net.minecraft.class_342) game.widgets().stream().filter(w -> w instanceof net.minecraft.class_342).findFirst().orElseThrow()).method_1882());
			assertEquals(2, WindowBrandConfig.load().slowMineSwingMultiplier);
		}
	}

	@Test
	void iconFailuresReportAMessage() throws IOException {
		Path text = Files.writeString(this.dir.resolve("notes.txt"), "hello");
		Path fake = Files.writeString(this.dir.resolve("fake.png"), "not a png");
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(2);
			game.client.onDrop(List.of(text));
			// A file not named .png is rejected by name.
			assertEquals("Not a PNG file", game.message());
			game.client.onDrop(List.of(fake));
			// A .png that is not a real image fails while loading.
			assertTrue(WindowBrandManager.status().contains("Icon failed"));
			game.fill(0, "gone.png");
			game.click("Apply");
			// A typed path to a missing file reports "Icon missing" after Apply.
			assertTrue(WindowBrandManager.status().contains("Icon missing"));
		}
	}

	@Test
	void fontFailuresShowInTheStatusLine() throws Exception {
		standin.fonts.GoogleFontsServer server = new standin.fonts.GoogleFontsServer(Path.of("/usr/share/fonts/truetype/dejavu"), 0);
		try (Game game = new Game(this.dir)) {
			game.key(GLFW.GLFW_KEY_K);
			game.sidebar(5);
			game.click("World: Vanilla");
			game.click("Apply");
			game.tickUntil(() -> game.message().startsWith("Font failed"));
			// Gameplay set to Google with no family fails before any network use.
			assertEquals("Font failed: no Google font family set for the gameplay font", game.message());
			System.setProperty(FontOverrideManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port());
			game.fill(2, "No Such Family");
			game.click("Apply");
			game.tickUntil(() -> game.message().startsWith("Font failed"));
			// This message comes only from a 400 status, so the server answered 400 for the
			// unknown family.
			assertEquals("Font failed: unknown Google font family 'No Such Family'", game.message());
			server.stop();
			game.click("Apply");
			game.tickUntil(() -> game.message().startsWith("Font failed"));
			// With the server stopped the request fails, and the wrapped message is shown; only
			// its start is compared because it ends with the exception's class name.
			assertTrue(game.message().startsWith("Font failed: no answer from Google Fonts"), game.message());
		}
	}
}
