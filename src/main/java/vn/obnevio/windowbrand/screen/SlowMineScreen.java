/*
 * Builds a settings panel that edits the slow-mine fields of the shared WindowBrandConfig: a
 * master toggle and a global number field at the top, then seven feature rows, each pairing a
 * toggle button with a number field. Each row carries lambdas that read and write its own config
 * fields, so label refresh, saving and drawing all loop over one FeatureRow list instead of naming
 * fields. Every toggle click, Apply and closing run saveConfig: typed numbers are parsed back into
 * the config, the config is saved and installed with WindowBrandConfig.set, and the fields are
 * rewritten from it. The draw method recomputes the same panel geometry as the setup method, so
 * the two must change together.
 */
package vn.obnevio.windowbrand.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import vn.obnevio.windowbrand.config.WindowBrandConfig;

public final class SlowMineScreen extends class_437 {
	/**
	 * Colours are packed as 0xAARRGGBB, the layout that blend unpacks: the high byte is alpha,
	 * then red, green and blue.
	 */
	private static final int GLASS_DARK = 0xB8182028;
	private static final int GLASS_SOFT = 0x74324657;
	private static final int GLASS_ROW = 0x28FFFFFF;
	private static final int GLASS_ROW_ENABLED = 0x4057D6FF;
	private static final int GLASS_HOVER = 0x38FFFFFF;
	private static final int ACCENT = 0xFF65D7FF;
	private static final int ACCENT_SOFT = 0x8857D6FF;
	private static final int MUTED_TEXT = 0xFFAEB6C2;
	/**
	 * Bounds for the panel size, which is the screen size minus 34 clamped into this range, so the
	 * panel can be wider or taller than a small screen.
	 */
	private static final int PANEL_MAX_WIDTH = 640;
	private static final int PANEL_MIN_WIDTH = 440;
	private static final int PANEL_MAX_HEIGHT = 446;
	private static final int PANEL_MIN_HEIGHT = 398;

	private final class_437 parent;
	/**
	 * Cleared at the start of the setup method, so running setup again does not stack duplicate
	 * rows.
	 */
	private final List<FeatureRow> rows = new ArrayList<>();
	private WindowBrandConfig config;
	private class_4185 enabledButton;
	private class_342 globalStrengthField;
	/**
	 * Drawn only when not blank. Only Apply sets it, and nothing in this class clears it.
	 */
	private String message = "";

	public SlowMineScreen(class_437 parent) {
		super(class_2561.method_43471("screen.windowbrand.slow.title"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		// The config is fetched fresh on each setup; saveConfig then writes through this same
		// instance.
		this.config = WindowBrandConfig.get();
		this.rows.clear();

		int panelWidth = this.panelWidth();
		int panelHeight = this.panelHeight();
		// Centres the panel. For example, a screen 854 wide gives panelWidth 640, left 107,
		// contentLeft 131, contentWidth 592, strengthX 647 and toggleX 533.
		int left = (this.field_22789 - panelWidth) / 2;
		int top = (this.field_22790 - panelHeight) / 2;
		int contentLeft = left + 24;
		int contentWidth = panelWidth - 48;
		int strengthWidth = 64;
		int toggleWidth = 104;
		int strengthX = contentLeft + contentWidth - strengthWidth - 12;
		int toggleX = strengthX - toggleWidth - 10;
		int heroY = top + 48;
		// Created with empty text; updateButtonLabels at the end of setup gives it its label.
		this.enabledButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
			this.config.slowMineEnabled = !this.config.slowMineEnabled;
			this.updateButtonLabels();
			this.saveConfig(false);
		}).method_46434(contentLeft + 14, heroY + 26, 136, 20).method_46431());

		this.globalStrengthField = new class_342(this.field_22793, strengthX, heroY + 26, strengthWidth, 20, class_2561.method_43471("screen.windowbrand.slow.global_strength"));
		this.globalStrengthField.method_1880(3);
		this.globalStrengthField.method_1852(Integer.toString(this.config.slowMineSwingMultiplier));
		this.method_37063(this.globalStrengthField);

		int rowX = contentLeft + 8;
		int rowWidth = contentWidth - 16;
		// Seven rows spaced 26 apart start at top+154, so the last row's background ends at
		// top+331, inside the table card that spans top+120 to top+338.
		int rowY = top + 154;
		int rowStep = 26;
		this.addFeatureRow(class_2561.method_43471("screen.windowbrand.slow.master"), () -> this.config.slowMineEverythingEnabled, value -> this.config.slowMineEverythingEnabled = value, () -> this.config.slowMineEverythingStrength, value -> this.config.slowMineEverythingStrength = value, toggleX, strengthX, rowY, rowX, rowWidth);
		this.addFeatureRow(class_2561.method_43471("screen.windowbrand.slow.mining"), () -> this.config.slowMineMiningEnabled, value -> this.config.slowMineMiningEnabled = value, () -> this.config.slowMineMiningStrength, value -> this.config.slowMineMiningStrength = value, toggleX, strengthX, rowY + rowStep * 1, rowX, rowWidth);
		this.addFeatureRow(class_2561.method_43471("screen.windowbrand.slow.placing"), () -> this.config.slowMineBlockPlacingEnabled, value -> this.config.slowMineBlockPlacingEnabled = value, () -> this.config.slowMineBlockPlacingStrength, value -> this.config.slowMineBlockPlacingStrength = value, toggleX, strengthX, rowY + rowStep * 2, rowX, rowWidth);
		this.addFeatureRow(class_2561.method_43471("screen.windowbrand.slow.eating"), () -> this.config.slowMineEatingEnabled, value -> this.config.slowMineEatingEnabled = value, () -> this.config.slowMineEatingStrength, value -> this.config.slowMineEatingStrength = value, toggleX, strengthX, rowY + rowStep * 3, rowX, rowWidth);
		this.addFeatureRow(class_2561.method_43471("screen.windowbrand.slow.xp"), () -> this.config.slowMineXpBottlesEnabled, value -> this.config.slowMineXpBottlesEnabled = value, () -> this.config.slowMineXpBottlesStrength, value -> this.config.slowMineXpBottlesStrength = value, toggleX, strengthX, rowY + rowStep * 4, rowX, rowWidth);
		this.addFeatureRow(class_2561.method_43471("screen.windowbrand.slow.pearl"), () -> this.config.slowMineEnderPearlsEnabled, value -> this.config.slowMineEnderPearlsEnabled = value, () -> this.config.slowMineEnderPearlsStrength, value -> this.config.slowMineEnderPearlsStrength = value, toggleX, strengthX, rowY + rowStep * 5, rowX, rowWidth);
		this.addFeatureRow(class_2561.method_43471("screen.windowbrand.slow.crystal"), () -> this.config.slowMineEndCrystalsEnabled, value -> this.config.slowMineEndCrystalsEnabled = value, () -> this.config.slowMineEndCrystalsStrength, value -> this.config.slowMineEndCrystalsStrength = value, toggleX, strengthX, rowY + rowStep * 6, rowX, rowWidth);

		// Even at the minimum panel height of 398, the buttons at top+364 and the message line at
		// top+340 stay below the table card.
		int buttonY = top + panelHeight - 34;
		// Apply passes true so the saved message appears; Done goes through method_25419, which
		// saves without a message.
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.windowbrand.apply"), button -> this.saveConfig(true)).method_46434(contentLeft, buttonY, 118, 20).method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.windowbrand.done"), button -> this.method_25419()).method_46434(left + panelWidth - 94, buttonY, 72, 20).method_46431());
		// This has to run after every addFeatureRow call, because it labels both the master button
		// and each row button.
		this.updateButtonLabels();
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		int panelWidth = this.panelWidth();
		int panelHeight = this.panelHeight();
		int left = (this.field_22789 - panelWidth) / 2;
		int top = (this.field_22790 - panelHeight) / 2;
		int contentLeft = left + 24;
		int contentWidth = panelWidth - 48;
		int heroY = top + 48;
		int tableY = top + 120;
		// Drawing order matters: panel, header, cards, text and row backgrounds come first, and
		// super is called last so the widgets draw on top.
		this.drawLiquidPanel(context, left, top, panelWidth, panelHeight);
		this.drawHeader(context, left, top, panelWidth);
		this.drawGlassCard(context, contentLeft, heroY, contentWidth, 62, true);
		context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.slow.main"), contentLeft + 14, heroY + 10, 0xFFFFFFFF);
		// Places this caption 10 pixels above the global field by reading the field's position, so
		// moving the field moves the caption too.
		context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.slow.global_strength"), this.globalStrengthField.method_46426(), this.globalStrengthField.method_46427() - 10, MUTED_TEXT);

		this.drawGlassCard(context, contentLeft, tableY, contentWidth, 218, false);
		context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.slow.feature"), contentLeft + 12, tableY + 9, MUTED_TEXT);
		// Column headers line up with the first row's widgets; the fixed offsets are used only
		// when there are no rows.
		context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.slow.toggle"), this.rows.isEmpty() ? contentLeft : this.rows.get(0).button.method_46426(), tableY + 9, MUTED_TEXT);
		context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.slow.strength"), this.rows.isEmpty() ? contentLeft + contentWidth - 76 : this.rows.get(0).field.method_46426(), tableY + 9, MUTED_TEXT);
		context.method_25294(contentLeft + 10, tableY + 26, contentLeft + contentWidth - 10, tableY + 27, 0x55FFFFFF);

		for (FeatureRow row : this.rows) {
			this.drawFeatureRow(context, row, mouseX, mouseY);
			// Drawn after the row background; the text is white when the row is enabled and muted
			// when it is not.
			context.method_27535(this.field_22793, row.label, row.x + 10, row.y + 6, row.enabled.getAsBoolean() ? 0xFFFFFFFF : MUTED_TEXT);
		}
		if (!this.message.isBlank()) {
			context.method_65179(this.field_22793, class_2561.method_43470(this.message), contentLeft, top + panelHeight - 58, contentWidth, 0xFFD8DEE9);
		}

		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public void method_25419() {
		// Closing stores any typed numbers before the parent screen is shown again.
		this.saveConfig(false);
		class_310.method_1551().method_1507(this.parent);
	}

	private void addFeatureRow(class_2561 label, BooleanSupplier enabled, Consumer<Boolean> setter, IntSupplier strengthGetter, IntConsumer strengthSetter, int toggleX, int strengthX, int y, int rowX, int rowWidth) {
		// The row keeps y-1 as its top, so its 22-pixel background runs from y-1 to y+21 and
		// frames the 20-pixel widgets by one pixel.
		FeatureRow row = new FeatureRow(label, enabled, setter, strengthGetter, strengthSetter, rowX, y - 1, rowWidth);
		row.button = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> {
			// Flips the flag by negating the getter's value through the setter, then relabels all
			// buttons and saves with no message.
			row.setter.accept(!row.enabled.getAsBoolean());
			this.updateButtonLabels();
			this.saveConfig(false);
		}).method_46434(toggleX, y, 104, 20).method_46431());
		row.field = new class_342(this.field_22793, strengthX, y, 64, 20, class_2561.method_43473());
		row.field.method_1880(3);
		// The field starts from the current config value, read through the row's getter.
		row.field.method_1852(Integer.toString(strengthGetter.getAsInt()));
		this.method_37063(row.field);
		this.rows.add(row);
	}

	private void updateButtonLabels() {
		this.enabledButton.method_25355(class_2561.method_43471(this.config.slowMineEnabled ? "screen.windowbrand.slow.enabled" : "screen.windowbrand.slow.disabled"));
		for (FeatureRow row : this.rows) {
			row.button.method_25355(class_2561.method_43471(row.enabled.getAsBoolean() ? "screen.windowbrand.slow.on" : "screen.windowbrand.slow.off"));
		}
	}

	private void saveConfig(boolean showSaved) {
		// Text that fails to parse leaves the old value in place, and the rewrite at the end puts
		// that value back in the field. Parsed text also comes back normalised, so " 07" is shown
		// as "7".
		this.config.slowMineSwingMultiplier = parseInt(this.globalStrengthField.method_1882(), this.config.slowMineSwingMultiplier);
		for (FeatureRow row : this.rows) {
			row.strengthSetter.accept(parseInt(row.field.method_1882(), row.strengthGetter.getAsInt()));
		}
		this.config.save();
		// The config is installed only after save has been called on it.
		WindowBrandConfig.set(this.config);
		this.globalStrengthField.method_1852(Integer.toString(this.config.slowMineSwingMultiplier));
		for (FeatureRow row : this.rows) {
			row.field.method_1852(Integer.toString(row.strengthGetter.getAsInt()));
		}
		if (showSaved) {
			// Uses the resolved string of the translation key, because message is stored as plain
			// text.
			this.message = class_2561.method_43471("screen.windowbrand.saved").getString();
		}
	}

	private int panelWidth() {
		// Example: width 854 gives 820, clamped to 640; width 400 gives 366, raised to 440.
		return Math.min(PANEL_MAX_WIDTH, Math.max(PANEL_MIN_WIDTH, this.field_22789 - 34));
	}

	private int panelHeight() {
		return Math.min(PANEL_MAX_HEIGHT, Math.max(PANEL_MIN_HEIGHT, this.field_22790 - 34));
	}

	private void drawHeader(class_332 context, int left, int top, int panelWidth) {
		context.method_27535(this.field_22793, this.field_22785, left + 22, top + 18, 0xFFFFFFFF);
		// Fixed text, right-aligned 48 pixels in from the panel's right edge.
		context.method_27535(this.field_22793, class_2561.method_43470("NTGH"), left + panelWidth - 48, top + 18, MUTED_TEXT);
		context.method_25294(left + 20, top + 35, left + panelWidth - 20, top + 36, 0x45FFFFFF);
		// An accent stub on top of the full-width divider, 108 pixels long.
		context.method_25294(left + 20, top + 36, left + 128, top + 37, ACCENT_SOFT);
	}

	private void drawLiquidPanel(class_332 context, int x, int y, int width, int height) {
		// A dark copy offset by 5 and 7 pixels acts as a drop shadow under the main panel.
		this.drawSoftRect(context, x + 5, y + 7, width, height, 0x55000000);
		this.drawSoftRect(context, x, y, width, height, GLASS_DARK);
		context.method_25294(x + 10, y + 3, x + width - 10, y + 4, 0x74FFFFFF);
		context.method_25294(x + 3, y + 10, x + 4, y + height - 10, 0x32FFFFFF);
		context.method_25294(x + width - 4, y + 10, x + width - 3, y + height - 10, 0x22000000);
		context.method_25294(x + 16, y + height - 4, x + width - 16, y + height - 3, 0x33000000);
		context.method_25294(x + 18, y + 40, x + width - 18, y + 41, 0x22FFFFFF);
	}

	private void drawGlassCard(class_332 context, int x, int y, int width, int height, boolean accented) {
		this.drawSoftRect(context, x + 2, y + 3, width, height, 0x33000000);
		// Unaccented cards use a fixed darker, more transparent fill in place of GLASS_SOFT.
		this.drawSoftRect(context, x, y, width, height, accented ? GLASS_SOFT : 0x481B2530);
		context.method_25294(x + 8, y + 2, x + width - 8, y + 3, 0x55FFFFFF);
		context.method_25294(x + 8, y + height - 3, x + width - 8, y + height - 2, 0x22000000);
		if (accented) {
			context.method_25294(x + 1, y + 8, x + 3, y + height - 8, ACCENT_SOFT);
		}
	}

	private void drawFeatureRow(class_332 context, FeatureRow row, int mouseX, int mouseY) {
		// The hover test is half-open and uses the row's 22-pixel height, the same height used to
		// draw the background.
		boolean hovered = mouseX >= row.x && mouseX < row.x + row.width && mouseY >= row.y && mouseY < row.y + 22;
		int color = row.enabled.getAsBoolean() ? GLASS_ROW_ENABLED : GLASS_ROW;
		if (hovered) {
			// Example: an enabled row, 0x4057D6FF, blended with GLASS_HOVER gives 0x78ACFFFF.
			// Alpha is 0x40+0x38, red is 87+85=172, and green 214+85 is clamped to 255.
			color = blend(color, GLASS_HOVER);
		}
		this.drawSoftRect(context, row.x, row.y, row.width, 22, color);
		if (row.enabled.getAsBoolean()) {
			context.method_25294(row.x + 2, row.y + 5, row.x + 4, row.y + 17, ACCENT);
		}
	}

	/**
	 * Three overlapping fills trim the corners, giving a rough rounded rectangle. Where the fills
	 * overlap, a translucent colour is applied more than once, so the middle comes out more opaque
	 * than the edges.
	 */
	private void drawSoftRect(class_332 context, int x, int y, int width, int height, int color) {
		context.method_25294(x + 4, y, x + width - 4, y + height, color);
		context.method_25294(x, y + 4, x + width, y + height - 4, color);
		context.method_25294(x + 2, y + 2, x + width - 2, y + height - 2, color);
	}

	/**
	 * Adds the alphas in full but only a third of the second colour's red, green and blue,
	 * clamping each channel at 255. Example: 0x28FFFFFF with GLASS_HOVER gives 0x60FFFFFF.
	 */
	private static int blend(int first, int second) {
		int alpha = Math.min(255, ((first >>> 24) & 255) + ((second >>> 24) & 255));
		int red = Math.min(255, ((first >>> 16) & 255) + (((second >>> 16) & 255) / 3));
		int green = Math.min(255, ((first >>> 8) & 255) + (((second >>> 8) & 255) / 3));
		int blue = Math.min(255, (first & 255) + ((second & 255) / 3));
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}

	/**
	 * Trims whitespace before parsing; empty or non-numeric text returns the fallback, and a
	 * leading minus sign is accepted.
	 */
	private static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException ignored) {
			return fallback;
		}
	}

	/**
	 * Holds a row's label, its config accessors and its background bounds. button and field are
	 * set by addFeatureRow after construction, because the toggle's lambda captures the row.
	 */
	private static final class FeatureRow {
		private final class_2561 label;
		private final BooleanSupplier enabled;
		private final Consumer<Boolean> setter;
		private final IntSupplier strengthGetter;
		private final IntConsumer strengthSetter;
		private final int x;
		private final int y;
		private final int width;
		private class_4185 button;
		private class_342 field;

		private FeatureRow(class_2561 label, BooleanSupplier enabled, Consumer<Boolean> setter, IntSupplier strengthGetter, IntConsumer strengthSetter, int x, int y, int width) {
			this.label = label;
			this.enabled = enabled;
			this.setter = setter;
			this.strengthGetter = strengthGetter;
			this.strengthSetter = strengthSetter;
			this.x = x;
			this.y = y;
			this.width = width;
		}
	}
}
