/*
 * Builds a sectioned settings panel for the window title, window icon, player name, name badge and
 * fonts, backed by a WindowBrandConfig fetched in method_25426. Sidebar clicks set activeSection,
 * and updateSectionVisibility then shows only that section's widgets, which layoutSectionWidgets
 * stacks at shared positions. Every edit path ends in saveConfig, which copies all widget text
 * into the config, saves it and publishes it with WindowBrandConfig.set. saveAndApply also calls
 * WindowBrandManager.applyAll, and only the Apply button reapplies fonts. The panel geometry is
 * recomputed identically in method_25426, method_25394 and clickSidebar, so the three must change
 * together.
 */
package vn.obnevio.windowbrand.screen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

import vn.obnevio.windowbrand.WindowBrandClient;
import vn.obnevio.windowbrand.config.WindowBrandConfig;
import vn.obnevio.windowbrand.font.FontMode;
import vn.obnevio.windowbrand.player.NameBrandManager;
import vn.obnevio.windowbrand.window.TitleFormatter;
import vn.obnevio.windowbrand.window.WindowBrandManager;

public final class WindowBrandScreen extends class_437 {
   /**
    * Colors are 32-bit int values passed straight to the fill and text calls. ACCENT is used only
    * for the stripe on the selected sidebar row, and MUTED_TEXT for secondary labels.
    */
   private static final int PANEL_COLOR = 0xD0101014;
   private static final int CARD_COLOR = 0xCC1A1C23;
   private static final int CARD_HOVER = 0xDD232632;
   private static final int ACCENT = 0xFF58D4FF;
   private static final int MUTED_TEXT = 0xFFAEB6C2;
   /**
    * Used only by method_25419, which hands it to method_1507 when leaving this screen.
    */
   private final class_437 parent;
   /**
    * Refetched from WindowBrandConfig.get() on every method_25426 run. Button lambdas mutate it
    * directly, and saveConfig republishes it with WindowBrandConfig.set.
    */
   private WindowBrandConfig config;
   private class_342 titleField;
   private class_342 iconField;
   private class_342 playerNameField;
   private class_342 badgeSymbolField;
   private class_342 badgeIconField;
   private class_342 badgeScaleField;
   private class_342 badgeCropXField;
   private class_342 badgeCropYField;
   private class_342 badgeCropWidthField;
   private class_342 badgeCropHeightField;
   private class_342 menuFontField;
   private class_342 gameplayFontField;
   private class_342 menuFontSizeField;
   private class_342 gameplayFontSizeField;
   private class_4185 titleButton;
   private class_4185 iconButton;
   private class_4185 playerNameButton;
   private class_4185 selfNametagButton;
   private class_4185 badgeModeButton;
   private class_4185 menuFontModeButton;
   private class_4185 gameplayFontModeButton;
   private class_4185 pickIconButton;
   private class_4185 vanillaIconButton;
   private class_4185 resetTitleButton;
   private class_4185 pickBadgeButton;
   /**
    * Feedback text for the status line. While it is blank, drawStatus shows
    * WindowBrandManager.status() instead.
    */
   private String message = "";
   // 0 = window, 1 = title, 2 = icon, 3 = name, 4 = badge, 5 = font
   private int activeSection;

   public WindowBrandScreen(class_437 parent) {
      super(class_2561.method_43471("screen.windowbrand.title"));
      this.parent = parent;
   }

   @Override
   protected void method_25426() {
      // Reloading here means any rebuild starts from the stored config, so widget text that was
      // typed but never saved is lost.
      this.config = WindowBrandConfig.get();
      // With field_22789 = 854 and field_22790 = 480: panelWidth = min(660, max(420, 820)) = 660
      // and panelHeight = min(500, max(470, 446)) = 470, giving left = 97 and top = 5. panelWidth
      // always lies in 420..660 and panelHeight in 470..500.
      int panelWidth = Math.min(660, Math.max(420, this.field_22789 - 34));
      int panelHeight = Math.min(500, Math.max(470, this.field_22790 - 34));
      int left = (this.field_22789 - panelWidth) / 2;
      int top = (this.field_22790 - panelHeight) / 2;
      // Content starts 126 right of the panel edge, which is past the 108-wide sidebar card at
      // left + 10 plus a gap, and contentWidth leaves 20 on the right. half splits a row into two
      // columns with an 8 gap, and third into three columns with two 8 gaps. At contentWidth 514,
      // half is 253 and third is 166.
      int contentLeft = left + 126;
      int contentWidth = panelWidth - 146;
      int half = (contentWidth - 8) / 2;
      int third = (contentWidth - 16) / 3;
      // Positions passed to the constructors below are provisional. layoutSectionWidgets
      // repositions every section widget at the end, so placement changes belong there.
      this.titleField = new class_342(this.field_22793, contentLeft, top + 54, contentWidth, 20, class_2561.method_43471("screen.windowbrand.window_title"));
      this.titleField.method_1880(1024);
      // A null config string becomes empty text, so saveConfig later reads a non-null string back
      // from every field.
      this.titleField.method_1852(this.config.windowTitle == null ? "" : this.config.windowTitle);
      this.method_37063(this.titleField);
      this.iconField = new class_342(this.field_22793, contentLeft, top + 100, contentWidth, 20, class_2561.method_43471("screen.windowbrand.icon_file"));
      this.iconField.method_1880(2048);
      this.iconField.method_1852(this.config.iconPath == null ? "" : this.config.iconPath);
      this.method_37063(this.iconField);
      // Each toggle flips its flag, refreshes the labels, then calls saveAndApply(false). Because
      // saveConfig reads every widget, any text typed on other pages is saved at the same time.
      this.titleButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), (button) -> {
         this.config.titleEnabled = !this.config.titleEnabled;
         this.updateButtonLabels();
         this.saveAndApply(false);
      }).method_46434(contentLeft, top + 134, half, 20).method_46431());
      this.iconButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), (button) -> {
         this.config.iconEnabled = !this.config.iconEnabled;
         this.updateButtonLabels();
         this.saveAndApply(false);
      }).method_46434(contentLeft + half + 8, top + 134, half, 20).method_46431());
      this.pickIconButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.windowbrand.pick_icon"), (button) -> {
         this.pickIconFile();
      }).method_46434(contentLeft, top + 160, half, 20).method_46431());
      // Uses saveConfig rather than saveAndApply, so WindowBrandManager.applyAll is not run. The
      // disabled flag is persisted first, and then the icon is restored directly.
      this.vanillaIconButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.windowbrand.vanilla_icon"), (button) -> {
         this.config.iconEnabled = false;
         this.updateButtonLabels();
         this.saveConfig();
         WindowBrandManager.restoreVanillaIcon(class_310.method_1551());
         this.message = class_2561.method_43471("screen.windowbrand.vanilla_icon_set").getString();
      }).method_46434(contentLeft + half + 8, top + 160, half, 20).method_46431());
      this.playerNameField = new class_342(this.field_22793, contentLeft, top + 198, contentWidth, 20, class_2561.method_43471("screen.windowbrand.player_name"));
      this.playerNameField.method_1880(1024);
      this.playerNameField.method_1852(this.config.playerName == null ? "" : this.config.playerName);
      this.method_37063(this.playerNameField);
      this.badgeSymbolField = new class_342(this.field_22793, contentLeft, top + 236, half, 20, class_2561.method_43471("screen.windowbrand.badge_symbol"));
      this.badgeSymbolField.method_1880(128);
      this.badgeSymbolField.method_1852(this.config.nameBadgeSymbol == null ? "" : this.config.nameBadgeSymbol);
      this.method_37063(this.badgeSymbolField);
      this.badgeIconField = new class_342(this.field_22793, contentLeft + half + 8, top + 236, half, 20, class_2561.method_43471("screen.windowbrand.badge_icon"));
      this.badgeIconField.method_1880(2048);
      this.badgeIconField.method_1852(this.config.nameBadgeIconPath == null ? "" : this.config.nameBadgeIconPath);
      this.method_37063(this.badgeIconField);
      this.playerNameButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), (button) -> {
         this.config.playerNameEnabled = !this.config.playerNameEnabled;
         this.updateButtonLabels();
         this.saveAndApply(false);
      }).method_46434(contentLeft, top + 262, third, 20).method_46431());
      this.selfNametagButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), (button) -> {
         this.config.selfNametagEnabled = !this.config.selfNametagEnabled;
         this.updateButtonLabels();
         this.saveAndApply(false);
      }).method_46434(contentLeft + third + 8, top + 262, third, 20).method_46431());
      this.badgeModeButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), (button) -> {
         // Cycles off, then symbol, then image, then back to off; see nextBadgeMode.
         this.config.nameBadgeMode = nextBadgeMode(this.config.nameBadgeMode);
         this.updateButtonLabels();
         this.saveAndApply(false);
      }).method_46434(contentLeft + (third + 8) * 2, top + 262, contentWidth - (third + 8) * 2, 20).method_46431());
      // Badge numeric row: a 68-wide scale field followed by four crop fields separated by 8 gaps.
      // layoutSectionWidgets has the worked widths.
      int cropY = top + 300;
      int scaleWidth = 68;
      int cropWidth = Math.max(45, (contentWidth - scaleWidth - 32) / 4);
      this.badgeScaleField = this.smallNumberField(contentLeft, cropY, scaleWidth, this.config.nameBadgeScalePercent);
      this.badgeCropXField = this.smallNumberField(contentLeft + scaleWidth + 8, cropY, cropWidth, this.config.nameBadgeCropX);
      this.badgeCropYField = this.smallNumberField(contentLeft + scaleWidth + 8 + cropWidth + 8, cropY, cropWidth, this.config.nameBadgeCropY);
      this.badgeCropWidthField = this.smallNumberField(contentLeft + scaleWidth + 8 + (cropWidth + 8) * 2, cropY, cropWidth, this.config.nameBadgeCropWidth);
      this.badgeCropHeightField = this.smallNumberField(contentLeft + scaleWidth + 8 + (cropWidth + 8) * 3, cropY, contentWidth - scaleWidth - 32 - cropWidth * 3, this.config.nameBadgeCropHeight);
      this.pickBadgeButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.windowbrand.pick_badge"), (button) -> {
         this.pickBadgeFile();
      }).method_46434(contentLeft, top + 326, contentWidth, 20).method_46431());
      // Font mode changes are only saved. Fonts are reapplied only when Apply calls
      // saveAndApply(true), not by this button and not by method_25419.
      this.menuFontModeButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), (button) -> {
         this.config.menuFontMode = this.config.menuFontMode().next().id();
         this.updateButtonLabels();
         this.saveConfig();
      }).method_46434(contentLeft, top + 64, half, 20).method_46431());
      this.gameplayFontModeButton = this.method_37063(class_4185.method_46430(class_2561.method_43473(), (button) -> {
         this.config.gameplayFontMode = this.config.gameplayFontMode().next().id();
         this.updateButtonLabels();
         this.saveConfig();
      }).method_46434(contentLeft + half + 8, top + 64, half, 20).method_46431());
      // Each font column holds a name field and a 64-wide size field. With half = 253, the name
      // field is 181 wide, the size field starts at 189 and ends exactly at 253.
      int fontSizeWidth = 64;
      this.menuFontField = new class_342(this.field_22793, contentLeft, top + 114, half - fontSizeWidth - 8, 20, class_2561.method_43471("screen.windowbrand.font.google_font"));
      this.menuFontField.method_1880(96);
      this.menuFontField.method_1852(this.config.menuGoogleFont == null ? "" : this.config.menuGoogleFont);
      this.method_37063(this.menuFontField);
      this.menuFontSizeField = this.smallNumberField(contentLeft + half - fontSizeWidth, top + 114, fontSizeWidth, this.config.menuTtfSize);
      this.gameplayFontField = new class_342(this.field_22793, contentLeft + half + 8, top + 114, half - fontSizeWidth - 8, 20, class_2561.method_43471("screen.windowbrand.font.google_font"));
      this.gameplayFontField.method_1880(96);
      this.gameplayFontField.method_1852(this.config.gameplayGoogleFont == null ? "" : this.config.gameplayGoogleFont);
      this.method_37063(this.gameplayFontField);
      this.gameplayFontSizeField = this.smallNumberField(contentLeft + contentWidth - fontSizeWidth, top + 114, fontSizeWidth, this.config.gameplayTtfSize);
      // The bottom row sits 34 above the panel's lower edge. Apply and Done are never passed to
      // show, so they appear on every page. The reset button's position here is overwritten by
      // layoutSectionWidgets.
      int buttonY = top + panelHeight - 34;
      // Disables the custom title and restores the title directly through
      // WindowBrandManager.restoreVanillaTitle, without applyAll, in the same way the icon button
      // at the top does.
      this.resetTitleButton = this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.windowbrand.reset"), (button) -> {
         this.config.titleEnabled = false;
         this.updateButtonLabels();
         this.saveConfig();
         WindowBrandManager.restoreVanillaTitle(class_310.method_1551());
         this.message = class_2561.method_43471("screen.windowbrand.saved").getString();
      }).method_46434(contentLeft, buttonY, 118, 20).method_46431());
      // The only caller of saveAndApply(true), so it is the only path that also reapplies fonts
      // and reports their status.
      this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.windowbrand.apply"), (button) -> {
         this.saveAndApply(true);
      }).method_46434(contentLeft + 126, buttonY, 118, 20).method_46431());
      this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.windowbrand.done"), (button) -> {
         this.method_25419();
      }).method_46434(left + panelWidth - 92, buttonY, 72, 20).method_46431());
      // Must run after every section widget exists. updateButtonLabels and updateSectionVisibility
      // also dereference those widgets, so all three calls need the construction above.
      this.layoutSectionWidgets(contentLeft, top, contentWidth, half, third);
      this.updateButtonLabels();
      this.updateSectionVisibility();
      // Called on every build of the widgets, before this screen's first frame reads badge state
      // from NameBrandManager in drawBadgePreview.
      NameBrandManager.reload(class_310.method_1551());
   }

   @Override
   public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
      // Same formulas as method_25426. If they drift apart, the drawn cards no longer line up with
      // the widgets or with the hit areas in clickSidebar.
      int panelWidth = Math.min(660, Math.max(420, this.field_22789 - 34));
      int panelHeight = Math.min(500, Math.max(470, this.field_22790 - 34));
      int left = (this.field_22789 - panelWidth) / 2;
      int top = (this.field_22790 - panelHeight) / 2;
      int sideWidth = 108;
      int contentLeft = left + 126;
      int contentWidth = panelWidth - 146;
      // Backgrounds, header, sidebar and labels are drawn before super.method_25394 so the widgets
      // paint over them. The preview and status are drawn afterwards and sit on top.
      this.fillPanel(context, left, top, panelWidth, panelHeight, PANEL_COLOR);
      this.fillPanel(context, left + 10, top + 30, sideWidth, panelHeight - 48, CARD_COLOR);
      this.drawHeader(context, left, top, panelWidth);
      this.drawSidebar(context, left + 10, top + 30, sideWidth, mouseX, mouseY);
      this.drawSectionLabels(context, contentLeft, top);
      super.method_25394(context, mouseX, mouseY, delta);
      this.drawPreview(context, contentLeft, top + 226, contentWidth);
      this.drawStatus(context, contentLeft, top + 426, contentWidth);
   }

   @Override
   public void method_25419() {
      // Saving before the screen swap keeps text that was typed but never applied. Fonts are not
      // reapplied on this path.
      this.saveAndApply(false);
      class_310.method_1551().method_1507(this.parent);
   }

   @Override
   public void method_29638(List<Path> paths) {
      // Only the first path that is a regular file and passes
      // WindowBrandConfig.isSupportedIconFile is used, and the rest are ignored. On the Badge page
      // (4) it becomes the badge, and on every other page the window icon. An empty list or no
      // accepted path gives the unsupported message.
      for (Path path : paths) {
         if (Files.isRegularFile(path) && WindowBrandConfig.isSupportedIconFile(path)) {
            if (this.activeSection == 4) {
               this.loadExternalBadge(path);
            } else {
               this.loadExternalIcon(path);
            }

            return;
         }
      }

      this.message = class_2561.method_43471("screen.windowbrand.unsupported").getString();
   }

   @Override
   public boolean method_25402(class_11909 click, boolean doubled) {
      // The sidebar is checked only when method_74245() returns 0. Any other value, or a click
      // outside the rows, falls through to super so that widgets receive it.
      if (click.method_74245() == 0 && this.clickSidebar(click.comp_4798(), click.comp_4799())) {
         return true;
      } else {
         return super.method_25402(click, doubled);
      }
   }

   private void drawHeader(class_332 context, int left, int top, int panelWidth) {
      // Header strip 26 tall, with a 1-high divider on its last row. The right-hand tag starts 158
      // from the panel's right edge.
      context.method_25294(left, top, left + panelWidth, top + 26, 0xE0181A20);
      context.method_25294(left, top + 25, left + panelWidth, top + 26, 0xFF2C3038);
      context.method_27535(this.field_22793, this.field_22785, left + 14, top + 9, -1);
      context.method_27535(this.field_22793, class_2561.method_43470("title / name / font / arm"), left + panelWidth - 158, top + 9, MUTED_TEXT);
   }

   private void drawSidebar(class_332 context, int left, int top, int width, int mouseX, int mouseY) {
      // Rows are 20 tall on a 26 pitch starting at top + 12, giving offsets 12, 38, 64, 90, 116,
      // 142 and 168. clickSidebar uses the same offsets, so both must change together. The
      // SlowMine row is never drawn selected because it opens another screen instead of setting
      // activeSection.
      this.drawSidebarRow(context, left + 8, top + 12, width - 16, class_2561.method_43470("Window"), this.activeSection == 0, isInside(mouseX, mouseY, left + 8, top + 12, width - 16, 20));
      this.drawSidebarRow(context, left + 8, top + 38, width - 16, class_2561.method_43470("Title"), this.activeSection == 1, isInside(mouseX, mouseY, left + 8, top + 38, width - 16, 20));
      this.drawSidebarRow(context, left + 8, top + 64, width - 16, class_2561.method_43470("Icon"), this.activeSection == 2, isInside(mouseX, mouseY, left + 8, top + 64, width - 16, 20));
      this.drawSidebarRow(context, left + 8, top + 90, width - 16, class_2561.method_43470("Name"), this.activeSection == 3, isInside(mouseX, mouseY, left + 8, top + 90, width - 16, 20));
      this.drawSidebarRow(context, left + 8, top + 116, width - 16, class_2561.method_43470("Badge"), this.activeSection == 4, isInside(mouseX, mouseY, left + 8, top + 116, width - 16, 20));
      this.drawSidebarRow(context, left + 8, top + 142, width - 16, class_2561.method_43470("Font"), this.activeSection == 5, isInside(mouseX, mouseY, left + 8, top + 142, width - 16, 20));
      this.drawSidebarRow(context, left + 8, top + 168, width - 16, class_2561.method_43470("SlowMine"), false, isInside(mouseX, mouseY, left + 8, top + 168, width - 16, 20));
      // Starts 18 below the bottom of the last row (168 + 20 = 188) and shares the rows' inset and
      // width.
      context.method_65179(this.field_22793, class_2561.method_43471("screen.windowbrand.drop"), left + 8, top + 206, width - 16, MUTED_TEXT);
   }

   private void drawSidebarRow(class_332 context, int x, int y, int width, class_2561 text, boolean selected, boolean hovered) {
      // A selected row gets the CARD_HOVER fill plus a 3-wide ACCENT stripe, and its text is drawn
      // with -1 instead of MUTED_TEXT. Hover alone changes only the fill.
      context.method_25294(x, y, x + width, y + 20, selected ? CARD_HOVER : (hovered ? 0xBB2A2E38 : 0x9923262D));
      if (selected) {
         context.method_25294(x, y, x + 3, y + 20, ACCENT);
      }

      context.method_27535(this.field_22793, text, x + 8, y + 6, selected ? -1 : MUTED_TEXT);
   }

   /**
    * The card is 62 tall and holds the name preview on the left, a 96x54 checkered box on the
    * right for the window icon, and the badge preview under the name.
    */
   private void drawPreview(class_332 context, int left, int top, int width) {
      context.method_25294(left, top, left + width, top + 62, CARD_COLOR);
      context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.preview"), left + 10, top + 8, -1);
      context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.name_preview"), left + 10, top + 24, MUTED_TEXT);
      context.method_27535(this.field_22793, this.previewPlayerName(), left + 102, top + 24, -1);
      int maxPreviewWidth = 96;
      int maxPreviewHeight = 54;
      int previewX = left + width - maxPreviewWidth - 10;
      int previewY = top + 4;
      this.drawChecker(context, previewX, previewY, maxPreviewWidth, maxPreviewHeight);
      if (WindowBrandManager.hasPreview()) {
         // Math.max(1, ...) keeps the scale division and the texture size arguments away from
         // zero.
         int imageWidth = Math.max(1, WindowBrandManager.iconWidth());
         int imageHeight = Math.max(1, WindowBrandManager.iconHeight());
         // The scale fits the image inside the box while keeping its aspect ratio. For 256x256:
         // min(96/256, 54/256) = 0.2109, so it is drawn 54x54 at previewX + 21. For 16x16: min(6,
         // 3.375) = 3.375, which is also 54x54, so small icons are enlarged.
         float scale = Math.min((float) maxPreviewWidth / imageWidth, (float) maxPreviewHeight / imageHeight);
         int drawWidth = Math.max(1, Math.round(imageWidth * scale));
         int drawHeight = Math.max(1, Math.round(imageHeight * scale));
         int drawX = previewX + (maxPreviewWidth - drawWidth) / 2;
         int drawY = previewY + (maxPreviewHeight - drawHeight) / 2;
         context.method_25302(class_10799.field_56883, WindowBrandManager.previewTextureId(), drawX, drawY, 0.0F, 0.0F, drawWidth, drawHeight, imageWidth, imageHeight, imageWidth, imageHeight);
         context.method_27535(this.field_22793, class_2561.method_43470(WindowBrandManager.iconWidth() + "x" + WindowBrandManager.iconHeight()), left + 10, top + 43, MUTED_TEXT);
      } else {
         context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.no_preview"), left + 10, top + 43, MUTED_TEXT);
      }

      this.drawBadgePreview(context, left + 102, top + 40);
   }

   private void drawStatus(class_332 context, int left, int top, int width) {
      // A non-blank message takes priority over WindowBrandManager.status().
      String status = this.message.isBlank() ? WindowBrandManager.status() : this.message;
      context.method_65179(this.field_22793, class_2561.method_43470(status), left, top, width, 0xFFD8DEE9);
   }

   /**
    * Alternates two colors on 8-pixel tiles using the parity of the tile column plus the tile row.
    * The last row and column are clipped to the box: for 96x54 that gives 12 full columns and 7
    * rows, the last row 6 high.
    */
   private void drawChecker(class_332 context, int x, int y, int width, int height) {
      int tile = 8;

      for(int offsetY = 0; offsetY < height; offsetY += tile) {
         for(int offsetX = 0; offsetX < width; offsetX += tile) {
            boolean light = (offsetX / tile + offsetY / tile) % 2 == 0;
            context.method_25294(x + offsetX, y + offsetY, Math.min(x + offsetX + tile, x + width), Math.min(y + offsetY + tile, y + height), light ? 0xFF3B414B : 0xFF252A32);
         }
      }

   }

   /**
    * Fills the body, then draws 1-pixel edges over it: top and left share one color, bottom and
    * right another.
    */
   private void fillPanel(class_332 context, int x, int y, int width, int height, int color) {
      context.method_25294(x, y, x + width, y + height, color);
      context.method_25294(x, y, x + width, y + 1, 0xFF3B414B);
      context.method_25294(x, y + height - 1, x + width, y + height, 0xFF050507);
      context.method_25294(x, y, x + 1, y + height, 0xFF3B414B);
      context.method_25294(x + width - 1, y, x + width, y + height, 0xFF050507);
   }

   /**
    * left and top here already include the +10 and +30 offsets that method_25394 adds before
    * calling drawSidebar, so the row offsets below match the drawn rows.
    */
   private boolean clickSidebar(double mouseX, double mouseY) {
      int panelWidth = Math.min(660, Math.max(420, this.field_22789 - 34));
      int panelHeight = Math.min(500, Math.max(470, this.field_22790 - 34));
      int left = (this.field_22789 - panelWidth) / 2 + 10;
      int top = (this.field_22790 - panelHeight) / 2 + 30;
      int width = 108;
      int rowX = left + 8;
      int rowWidth = width - 16;
      // A section row sets activeSection, sets the entry widget state through focusSection, then
      // updates visibility. Returning true keeps the click from reaching any widget.
      if (isInside(mouseX, mouseY, rowX, top + 12, rowWidth, 20)) {
         this.activeSection = 0;
         this.focusSection();
         this.updateSectionVisibility();
         return true;
      } else if (isInside(mouseX, mouseY, rowX, top + 38, rowWidth, 20)) {
         this.activeSection = 1;
         this.focusSection();
         this.updateSectionVisibility();
         return true;
      } else if (isInside(mouseX, mouseY, rowX, top + 64, rowWidth, 20)) {
         this.activeSection = 2;
         this.focusSection();
         this.updateSectionVisibility();
         return true;
      } else if (isInside(mouseX, mouseY, rowX, top + 90, rowWidth, 20)) {
         this.activeSection = 3;
         this.focusSection();
         this.updateSectionVisibility();
         return true;
      } else if (isInside(mouseX, mouseY, rowX, top + 116, rowWidth, 20)) {
         this.activeSection = 4;
         this.focusSection();
         this.updateSectionVisibility();
         return true;
      } else if (isInside(mouseX, mouseY, rowX, top + 142, rowWidth, 20)) {
         this.activeSection = 5;
         this.focusSection();
         this.updateSectionVisibility();
         return true;
      } else if (isInside(mouseX, mouseY, rowX, top + 168, rowWidth, 20)) {
         // Saves first so that typed text persists, then switches to a SlowMineScreen built with
         // this instance.
         this.saveConfig();
         class_310.method_1551().method_1507(new SlowMineScreen(this));
         return true;
      } else {
         return false;
      }
   }

   /**
    * Half-open bounds: a point at x is inside and a point at x + width is not. The double mouse
    * coordinates are compared directly against int edges.
    */
   private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
      return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
   }

   private void pickIconFile() {
      String selected;
      // The MemoryStack frame owns the native pattern array and its UTF-8 string, and both are
      // released when the try block ends, so the dialog call must stay inside it. flip() limits
      // the buffer to the one pointer written.
      try (MemoryStack stack = MemoryStack.stackPush()) {
         PointerBuffer patternBuffer = stack.mallocPointer(1);
         patternBuffer.put(stack.UTF8("*.png"));
         patternBuffer.flip();
         selected = TinyFileDialogs.tinyfd_openFileDialog("Select CustomWindowBrand icon", "", patternBuffer, "PNG icon", false);
      }

      // A null result (the dialog was dismissed) or a blank path gives no_file. A path that is not
      // a regular file, or is rejected by isSupportedIconFile, gives unsupported.
      if (selected != null && !selected.isBlank()) {
         Path path = Path.of(selected);
         if (Files.isRegularFile(path) && WindowBrandConfig.isSupportedIconFile(path)) {
            this.loadExternalIcon(path);
         } else {
            this.message = class_2561.method_43471("screen.windowbrand.unsupported").getString();
         }
      } else {
         this.message = class_2561.method_43471("screen.windowbrand.no_file").getString();
      }
   }

   /**
    * Mirrors pickIconFile but always routes to loadExternalBadge, whatever page is open.
    */
   private void pickBadgeFile() {
      String selected;
      try (MemoryStack stack = MemoryStack.stackPush()) {
         PointerBuffer patternBuffer = stack.mallocPointer(1);
         patternBuffer.put(stack.UTF8("*.png"));
         patternBuffer.flip();
         selected = TinyFileDialogs.tinyfd_openFileDialog("Select name badge PNG", "", patternBuffer, "PNG badge", false);
      }

      if (selected != null && !selected.isBlank()) {
         Path path = Path.of(selected);
         if (Files.isRegularFile(path) && WindowBrandConfig.isSupportedIconFile(path)) {
            this.loadExternalBadge(path);
         } else {
            this.message = class_2561.method_43471("screen.windowbrand.unsupported").getString();
         }
      } else {
         this.message = class_2561.method_43471("screen.windowbrand.no_file").getString();
      }
   }

   /**
    * The chosen file is copied into the config area and iconField is set to the returned path
    * before saveAndApply runs. This order matters because saveConfig overwrites config.iconPath
    * from iconField. On IOException nothing is changed except the message.
    */
   private void loadExternalIcon(Path path) {
      try {
         Path target = WindowBrandConfig.copyIconIntoConfig(path);
         this.iconField.method_1852(WindowBrandConfig.toConfigPath(target));
         this.config.iconEnabled = true;
         this.updateButtonLabels();
         this.message = class_2561.method_43471("screen.windowbrand.loaded").getString();
         this.saveAndApply(false);
      } catch (IOException ignored) {
         this.message = class_2561.method_43471("screen.windowbrand.copy_failed").getString();
      }

   }

   /**
    * Same order as loadExternalIcon: badgeIconField must hold the copied path before saveConfig
    * reads it, and the mode is forced to image so the copied badge is used.
    */
   private void loadExternalBadge(Path path) {
      try {
         Path target = WindowBrandConfig.copyNameBadgeIntoConfig(path);
         this.badgeIconField.method_1852(WindowBrandConfig.toConfigPath(target));
         this.config.nameBadgeMode = "image";
         this.updateButtonLabels();
         this.message = class_2561.method_43471("screen.windowbrand.loaded_badge").getString();
         this.saveAndApply(false);
      } catch (IOException ignored) {
         this.message = class_2561.method_43471("screen.windowbrand.copy_failed").getString();
      }

   }

   /**
    * Every change funnels through here or through saveConfig. The config is always saved before
    * applyAll reads it.
    */
   private void saveAndApply(boolean showSaved) {
      this.saveConfig();
      WindowBrandManager.applyAll(class_310.method_1551());
      if (showSaved) {
         this.message = class_2561.method_43471("screen.windowbrand.saved").getString();
         // The message is set to saved first and may then be replaced by any status string the
         // font callback passes back.
         WindowBrandClient.saveAndApplyFonts(class_310.method_1551(), this.config, (status) -> {
            this.message = status;
         });
      }

   }

   /**
    * Copies every widget into the config, whichever page is open, so a save from any page also
    * stores edits made on other pages. Paths and font names are trimmed, while the title, player
    * name and badge symbol keep their spaces.
    */
   private void saveConfig() {
      this.config.windowTitle = this.titleField.method_1882();
      this.config.iconPath = this.iconField.method_1882().trim();
      this.config.playerName = this.playerNameField.method_1882();
      this.config.nameBadgeSymbol = this.badgeSymbolField.method_1882();
      this.config.nameBadgeIconPath = this.badgeIconField.method_1882().trim();
      // Unparsable text keeps the previous value: "120" stores 120, while "", "abc" or a number
      // outside the int range leaves nameBadgeScalePercent as it was.
      this.config.nameBadgeScalePercent = parseInt(this.badgeScaleField.method_1882(), this.config.nameBadgeScalePercent);
      this.config.nameBadgeCropX = parseInt(this.badgeCropXField.method_1882(), this.config.nameBadgeCropX);
      this.config.nameBadgeCropY = parseInt(this.badgeCropYField.method_1882(), this.config.nameBadgeCropY);
      this.config.nameBadgeCropWidth = parseInt(this.badgeCropWidthField.method_1882(), this.config.nameBadgeCropWidth);
      this.config.nameBadgeCropHeight = parseInt(this.badgeCropHeightField.method_1882(), this.config.nameBadgeCropHeight);
      this.config.menuGoogleFont = this.menuFontField.method_1882().trim();
      this.config.gameplayGoogleFont = this.gameplayFontField.method_1882().trim();
      this.config.menuTtfSize = parseInt(this.menuFontSizeField.method_1882(), this.config.menuTtfSize);
      this.config.gameplayTtfSize = parseInt(this.gameplayFontSizeField.method_1882(), this.config.gameplayTtfSize);
      // Font fields are rewritten after save(), so they show the trimmed names and sizes the
      // config now holds; for example, "abc" in a size field reverts to the previous number. The
      // badge numeric fields are not rewritten.
      this.config.save();
      this.menuFontField.method_1852(this.config.menuGoogleFont);
      this.gameplayFontField.method_1852(this.config.gameplayGoogleFont);
      this.menuFontSizeField.method_1852(Integer.toString(this.config.menuTtfSize));
      this.gameplayFontSizeField.method_1852(Integer.toString(this.config.gameplayTtfSize));
      // Publishes this instance as the current config for other code that reads WindowBrandConfig.
      WindowBrandConfig.set(this.config);
   }

   /**
    * Labels are read only from config, not from widget text, so every flag change must be followed
    * by this call. The badge label uses literal text, and the others use translation keys.
    */
   private void updateButtonLabels() {
      this.titleButton.method_25355(class_2561.method_43471(this.config.titleEnabled ? "screen.windowbrand.title.on" : "screen.windowbrand.title.off"));
      this.iconButton.method_25355(class_2561.method_43471(this.config.iconEnabled ? "screen.windowbrand.icon.on" : "screen.windowbrand.icon.off"));
      this.playerNameButton.method_25355(class_2561.method_43471(this.config.playerNameEnabled ? "screen.windowbrand.name.on" : "screen.windowbrand.name.off"));
      this.selfNametagButton.method_25355(class_2561.method_43471(this.config.selfNametagEnabled ? "screen.windowbrand.self_tag.on" : "screen.windowbrand.self_tag.off"));
      this.badgeModeButton.method_25355(class_2561.method_43470("Badge: " + badgeModeLabel(this.config.nameBadgeMode)));
      this.menuFontModeButton.method_25355(class_2561.method_43469("screen.windowbrand.font.menu_mode", this.modeText(this.config.menuFontMode())));
      this.gameplayFontModeButton.method_25355(class_2561.method_43469("screen.windowbrand.font.gameplay_mode", this.modeText(this.config.gameplayFontMode())));
   }

   private class_2561 modeText(FontMode mode) {
      return class_2561.method_43471(mode.translationKey());
   }

   /**
    * Shared builder for numeric widgets: the value is shown as its decimal string, and the widget
    * is registered with method_37063 before it is returned, so callers only keep the reference.
    */
   private class_342 smallNumberField(int x, int y, int width, int value) {
      class_342 field = new class_342(this.field_22793, x, y, width, 20, class_2561.method_43473());
      field.method_1880(8);
      field.method_1852(Integer.toString(value));
      this.method_37063(field);
      return field;
   }

   /**
    * Pages reuse the same vertical slots (58, 90, 116 and so on) because only one page's widgets
    * are visible at a time. Widgets added here must also be listed in updateSectionVisibility, or
    * they stay visible on every page.
    */
   private void layoutSectionWidgets(int contentLeft, int top, int contentWidth, int half, int third) {
      place(this.titleField, contentLeft, top + 58, contentWidth, 20);
      place(this.titleButton, contentLeft, top + 90, half, 20);
      place(this.resetTitleButton, contentLeft + half + 8, top + 90, half, 20);
      place(this.iconField, contentLeft, top + 58, contentWidth, 20);
      place(this.iconButton, contentLeft, top + 90, contentWidth, 20);
      place(this.pickIconButton, contentLeft, top + 116, half, 20);
      place(this.vanillaIconButton, contentLeft + half + 8, top + 116, half, 20);
      place(this.playerNameField, contentLeft, top + 58, contentWidth, 20);
      place(this.playerNameButton, contentLeft, top + 90, half, 20);
      place(this.selfNametagButton, contentLeft + half + 8, top + 90, half, 20);
      place(this.badgeModeButton, contentLeft, top + 54, third, 20);
      place(this.badgeSymbolField, contentLeft, top + 96, contentWidth, 20);
      place(this.badgeIconField, contentLeft, top + 136, contentWidth, 20);
      int scaleWidth = 68;
      // At contentWidth 514: (514 - 68 - 32) / 4 = 103. The minimum of 45 applies at the smallest
      // panel, where contentWidth 274 yields 43.
      int cropWidth = Math.max(45, (contentWidth - scaleWidth - 32) / 4);
      int cropY = top + 178;
      place(this.badgeScaleField, contentLeft, cropY, scaleWidth, 20);
      place(this.badgeCropXField, contentLeft + scaleWidth + 8, cropY, cropWidth, 20);
      place(this.badgeCropYField, contentLeft + scaleWidth + 8 + cropWidth + 8, cropY, cropWidth, 20);
      place(this.badgeCropWidthField, contentLeft + scaleWidth + 8 + (cropWidth + 8) * 2, cropY, cropWidth, 20);
      // The last width absorbs the rounding: 514 - 100 - 309 = 105, ending exactly at the content
      // edge (76 + 3 * 111 + 105 = 514). At 274 it is 274 - 100 - 135 = 39, which still ends at
      // the edge.
      place(this.badgeCropHeightField, contentLeft + scaleWidth + 8 + (cropWidth + 8) * 3, cropY, contentWidth - scaleWidth - 32 - cropWidth * 3, 20);
      place(this.pickBadgeButton, contentLeft, top + 204, contentWidth, 20);
      int fontSizeWidth = 64;
      place(this.menuFontModeButton, contentLeft, top + 64, half, 20);
      place(this.gameplayFontModeButton, contentLeft + half + 8, top + 64, half, 20);
      // With half = 253, menuFontField spans 0 to 181 and its size field spans 189 to 253. The
      // gameplay pair spans 261 to 442 and 450 to 514, so each pair fills one column with an 8
      // gap.
      place(this.menuFontField, contentLeft, top + 114, half - fontSizeWidth - 8, 20);
      place(this.menuFontSizeField, contentLeft + half - fontSizeWidth, top + 114, fontSizeWidth, 20);
      place(this.gameplayFontField, contentLeft + half + 8, top + 114, half - fontSizeWidth - 8, 20);
      place(this.gameplayFontSizeField, contentLeft + contentWidth - fontSizeWidth, top + 114, fontSizeWidth, 20);
   }

   /**
    * Sets position and size in one call so layoutSectionWidgets can override whatever the
    * constructors received.
    */
   private static void place(class_339 widget, int x, int y, int width, int height) {
      widget.method_46421(x);
      widget.method_46419(y);
      widget.method_25358(width);
      widget.method_53533(height);
   }

   /**
    * Section 0 matches none of the flags, so on the Window page every section widget is hidden.
    * Apply and Done are not listed and stay visible.
    */
   private void updateSectionVisibility() {
      boolean title = this.activeSection == 1;
      boolean icon = this.activeSection == 2;
      boolean name = this.activeSection == 3;
      boolean badge = this.activeSection == 4;
      boolean font = this.activeSection == 5;
      show(this.titleField, title);
      show(this.titleButton, title);
      show(this.resetTitleButton, title);
      show(this.iconField, icon);
      show(this.iconButton, icon);
      show(this.pickIconButton, icon);
      show(this.vanillaIconButton, icon);
      show(this.playerNameField, name);
      show(this.playerNameButton, name);
      show(this.selfNametagButton, name);
      show(this.badgeModeButton, badge);
      show(this.badgeSymbolField, badge);
      show(this.badgeIconField, badge);
      show(this.badgeScaleField, badge);
      show(this.badgeCropXField, badge);
      show(this.badgeCropYField, badge);
      show(this.badgeCropWidthField, badge);
      show(this.badgeCropHeightField, badge);
      show(this.pickBadgeButton, badge);
      show(this.menuFontModeButton, font);
      show(this.gameplayFontModeButton, font);
      show(this.menuFontField, font);
      show(this.gameplayFontField, font);
      show(this.menuFontSizeField, font);
      show(this.gameplayFontSizeField, font);
   }

   private static void show(class_339 widget, boolean visible) {
      // Both flags follow visible, so a hidden widget is neither drawn nor interactive according
      // to these flags.
      widget.field_22764 = visible;
      widget.field_22763 = visible;
      if (!visible) {
         // Hidden widgets also get method_25365(false), so a widget on a page that was left does
         // not keep the true state focusSection gave it.
         widget.method_25365(false);
      }

   }

   /**
    * At most one widget gets true: the first entry widget of the chosen page. badgeIconField and
    * gameplayFontField always get false, and page 0 gives false to all.
    */
   private void focusSection() {
      this.titleField.method_25365(this.activeSection == 1);
      this.iconField.method_25365(this.activeSection == 2);
      this.playerNameField.method_25365(this.activeSection == 3);
      this.badgeSymbolField.method_25365(this.activeSection == 4);
      this.badgeIconField.method_25365(false);
      this.menuFontField.method_25365(this.activeSection == 5);
      this.gameplayFontField.method_25365(false);
   }

   private void drawSectionLabels(class_332 context, int left, int top) {
      // Label offsets match layoutSectionWidgets: 44 sits above the slot at 58 or 64, and 82 and
      // 122 sit above the badge fields at 96 and 136. The default case covers page 0.
      switch (this.activeSection) {
         case 1:
            context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.window_title"), left, top + 44, -1);
            break;
         case 2:
            context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.icon_file"), left, top + 44, -1);
            break;
         case 3:
            context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.player_name"), left, top + 44, -1);
            break;
         case 4:
            context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.badge_symbol"), left, top + 82, -1);
            context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.badge_icon"), left, top + 122, -1);
            this.drawSmallLabel(context, class_2561.method_43471("screen.windowbrand.badge_scale"), this.badgeScaleField);
            this.drawSmallLabel(context, class_2561.method_43470("X"), this.badgeCropXField);
            this.drawSmallLabel(context, class_2561.method_43470("Y"), this.badgeCropYField);
            this.drawSmallLabel(context, class_2561.method_43470("W"), this.badgeCropWidthField);
            this.drawSmallLabel(context, class_2561.method_43470("H"), this.badgeCropHeightField);
            break;
         case 5:
            context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.font.full_menu"), left, top + 44, -1);
            // Aligned with the gameplay mode button's x so that the label follows the second
            // column.
            context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.font.in_world"), this.gameplayFontModeButton.method_46426(), top + 44, -1);
            this.drawSmallLabel(context, class_2561.method_43471("screen.windowbrand.font.google_font"), this.menuFontField);
            this.drawSmallLabel(context, class_2561.method_43471("screen.windowbrand.font.size"), this.menuFontSizeField);
            this.drawSmallLabel(context, class_2561.method_43471("screen.windowbrand.font.google_font"), this.gameplayFontField);
            this.drawSmallLabel(context, class_2561.method_43471("screen.windowbrand.font.size"), this.gameplayFontSizeField);
            break;
         default:
            context.method_27535(this.field_22793, class_2561.method_43470("CustomWindowBrand"), left, top + 44, -1);
      }

   }

   /**
    * Labels are drawn 10 above the field's current position, so they follow any change made in
    * layoutSectionWidgets.
    */
   private void drawSmallLabel(class_332 context, class_2561 label, class_342 field) {
      context.method_27535(this.field_22793, label, field.method_46426(), field.method_46427() - 10, MUTED_TEXT);
   }

   private class_2561 previewPlayerName() {
      // Reads the live widget text rather than the config, so the preview changes while typing.
      // Blank text shows "Player".
      class_2561 name = this.playerNameField.method_1882().isBlank() ? class_2561.method_43470("Player") : TitleFormatter.toText(this.playerNameField.method_1882());
      // The symbol and a space are prefixed whenever the mode is not "off" and the symbol text is
      // non-blank. That includes image mode, where the symbol is shown next to the drawn badge.
      return !"off".equals(this.config.nameBadgeMode) && !this.badgeSymbolField.method_1882().isBlank() ? class_2561.method_43473().method_10852(TitleFormatter.toText(this.badgeSymbolField.method_1882())).method_10852(class_2561.method_43470(" ")).method_10852(name) : name;
   }

   private void drawBadgePreview(class_332 context, int x, int y) {
      // Draws only in image mode. With no badge texture, a text placeholder is drawn instead.
      if ("image".equals(this.config.nameBadgeMode)) {
         if (!NameBrandManager.hasBadgeTexture()) {
            context.method_27535(this.field_22793, class_2561.method_43471("screen.windowbrand.no_badge_preview"), x, y, MUTED_TEXT);
         } else {
            int sourceX = NameBrandManager.cropX();
            int sourceY = NameBrandManager.cropY();
            int sourceWidth = NameBrandManager.cropWidth();
            int sourceHeight = NameBrandManager.cropHeight();
            // Uses the live scale text with a floor of 25 percent, so "10" or "abc" still gives a
            // visible size. At 100 the scale is 1.0 and the height is 12. At 25 it is round(3) =
            // 3, raised to the minimum of 4.
            float scale = Math.max(25, parseInt(this.badgeScaleField.method_1882(), this.config.nameBadgeScalePercent)) / 100.0F;
            int drawHeight = Math.max(4, Math.round(12.0F * scale));
            // The width keeps the crop's aspect ratio: a 32x16 crop at height 12 draws 24 wide.
            int drawWidth = Math.max(4, Math.round(drawHeight * ((float) sourceWidth / sourceHeight)));
            context.method_25302(class_10799.field_56883, NameBrandManager.badgeTextureId(), x, y, sourceX, sourceY, drawWidth, drawHeight, sourceWidth, sourceHeight, NameBrandManager.badgeWidth(), NameBrandManager.badgeHeight());
         }
      }
   }

   /**
    * Trims before parsing, so " 42 " gives 42. Empty text, non-digits and values outside the int
    * range all return fallback.
    */
   private static int parseInt(String text, int fallback) {
      try {
         return Integer.parseInt(text.trim());
      } catch (NumberFormatException ignored) {
         return fallback;
      }
   }

   /**
    * off becomes symbol, symbol becomes image, and anything else, including image, null or unknown
    * text, becomes off.
    */
   private static String nextBadgeMode(String mode) {
      if ("off".equals(mode)) {
         return "symbol";
      } else {
         return "symbol".equals(mode) ? "image" : "off";
      }
   }

   /**
    * Any value other than symbol or image is labelled Off, matching how nextBadgeMode treats it.
    */
   private static String badgeModeLabel(String mode) {
      return switch (mode) {
         case "symbol" -> "Symbol";
         case "image" -> "Image";
         default -> "Off";
      };
   }
}
