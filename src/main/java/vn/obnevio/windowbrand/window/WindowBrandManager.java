/*
 * Applies a configured window title and PNG icon to the game window through GLFW, restores the
 * defaults, and keeps status strings for display. Every public method is synchronized on the
 * class, so the static state (preview texture, status strings, icon size) changes under one caller
 * at a time. applyAll runs title, then icon, then NameBrandManager.reload. A loaded icon is used
 * twice: written into native memory for glfwSetWindowIcon, and put into a texture registered under
 * ICON_PREVIEW_ID for a preview.
 */
package vn.obnevio.windowbrand.window;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryUtil;

import vn.obnevio.windowbrand.config.WindowBrandConfig;
import vn.obnevio.windowbrand.player.NameBrandManager;

public final class WindowBrandManager {
    /**
     * A fixed id means each reload replaces the same registered texture instead of adding another.
     */
    private static final class_2960 ICON_PREVIEW_ID = class_2960.method_60655("customwindowbrand", "dynamic/icon_preview");

    /**
     * Null whenever no preview is registered; hasPreview reports exactly this.
     */
    private static class_1043 previewTexture;
    private static String titleStatus = "Title not applied yet";
    private static String iconStatus = "Icon not applied yet";
    /**
     * Zeroed by closePreview, so both read 0 while no preview exists.
     */
    private static int iconWidth;
    private static int iconHeight;

    private WindowBrandManager() {
    }

    public static synchronized void applyAll(class_310 client) {
        applyTitleOverride(client);
        applyIcon(client);
        NameBrandManager.reload(client);
    }

    public static synchronized void applyTitleOverride(class_310 client) {
        WindowBrandConfig config = WindowBrandConfig.get();
        if (client == null || client.method_22683() == null) {
            return;
        }

        // A disabled or blank title leaves the current window title untouched; only
        // restoreVanillaTitle resets it.
        if (!config.titleEnabled || config.windowTitle == null || config.windowTitle.isBlank()) {
            return;
        }

        String title = TitleFormatter.toWindowTitle(config.windowTitle);
        // A title made only of codes, such as "&a&l", strips to "" and is skipped, so the window
        // never gets an empty title.
        if (title.isBlank()) {
            return;
        }

        client.method_22683().method_24286(title);
        titleStatus = "Title: " + title;
    }

    public static synchronized void restoreVanillaTitle(class_310 client) {
        if (client == null) {
            return;
        }

        client.method_24288();
        titleStatus = "Title: vanilla";
    }

    public static synchronized void applyIcon(class_310 client) {
        WindowBrandConfig config = WindowBrandConfig.get();
        if (client == null || client.method_22683() == null) {
            return;
        }

        long handle = client.method_22683().method_4490();
        // Disabling clears the GLFW icon, drops the preview and zeroes the stored size.
        if (!config.iconEnabled) {
            resetIcon(handle);
            closePreview(client);
            iconStatus = "Icon: vanilla/default";
            return;
        }

        Path iconFile = config.resolveIconPath();
        // A missing path or file changes only the status; the current icon and preview stay as
        // they were.
        if (iconFile == null) {
            iconStatus = "Icon: no PNG path set";
            return;
        }

        if (!Files.isRegularFile(iconFile)) {
            iconStatus = "Icon missing: " + iconFile;
            return;
        }

        // The stream and decoded image are closed when the block ends, on success or failure.
        try (InputStream input = Files.newInputStream(iconFile);
             class_1011 image = class_1011.method_4309(input)) {
            setWindowIcon(handle, image);
            updatePreviewTexture(client, image);
            iconWidth = image.method_4307();
            iconHeight = image.method_4323();
            iconStatus = "Icon: " + image.method_4307() + "x" + image.method_4323() + " " + iconFile.getFileName();
            log(iconStatus);
        } catch (Exception exception) {
            iconStatus = "Icon failed: " + exception.getMessage();
            log(iconStatus);
        }
    }

    public static synchronized void restoreVanillaIcon(class_310 client) {
        if (client == null || client.method_22683() == null) {
            return;
        }

        // Same reset as the disabled branch in applyIcon.
        resetIcon(client.method_22683().method_4490());
        closePreview(client);
        iconStatus = "Icon: vanilla/default";
    }

    public static synchronized class_2960 previewTextureId() {
        return ICON_PREVIEW_ID;
    }

    public static synchronized boolean hasPreview() {
        return previewTexture != null;
    }

    public static synchronized int iconWidth() {
        return iconWidth;
    }

    public static synchronized int iconHeight() {
        return iconHeight;
    }

    public static synchronized String status() {
        return titleStatus + " | " + iconStatus + " | " + NameBrandManager.status();
    }

    private static void setWindowIcon(long handle, class_1011 image) {
        // Four bytes per pixel, so a 32x32 icon needs 4096 bytes. The memory is off-heap and is
        // released in the finally block.
        ByteBuffer pixels = MemoryUtil.memAlloc(image.method_4307() * image.method_4323() * 4);
        // A one-element buffer supplies a single icon image.
        GLFWImage.Buffer icons = GLFWImage.malloc(1);

        try {
            // GLFW expects RGBA byte order; the image yields ARGB ints
            for (int y = 0; y < image.method_4323(); y++) {
                for (int x = 0; x < image.method_4307(); x++) {
                    int argb = image.method_61940(x, y);
                    // For example, argb 0x80FF2010 is written as bytes FF 20 10 80.
                    pixels.put((byte) ((argb >> 16) & 0xFF));
                    pixels.put((byte) ((argb >> 8) & 0xFF));
                    pixels.put((byte) (argb & 0xFF));
                    pixels.put((byte) ((argb >> 24) & 0xFF));
                }
            }

            // flip sets the limit to the bytes written and rewinds to 0, so GLFW reads the pixels
            // from the start.
            pixels.flip();
            icons.position(0);
            icons.width(image.method_4307());
            icons.height(image.method_4323());
            icons.pixels(pixels);
            icons.position(0);

            GLFW.glfwSetWindowIcon(handle, icons);
        } finally {
            // GLFW copies the image data before glfwSetWindowIcon returns, so both buffers are
            // freed right away, including when an exception is thrown.
            icons.free();
            MemoryUtil.memFree(pixels);
        }
    }

    private static void resetIcon(long handle) {
        // Passing null reverts the window to its default icon.
        GLFW.glfwSetWindowIcon(handle, null);
    }

    private static void updatePreviewTexture(class_310 client, class_1011 image) throws IOException {
        // The previous preview is released before a new one is registered under the same id.
        closePreview(client);
        class_1011 preview = new class_1011(image.method_4307(), image.method_4323(), false);
        preview.method_4317(image);
        previewTexture = new class_1043(() -> "CustomWindowBrand icon preview", preview);
        client.method_1531().method_4616(ICON_PREVIEW_ID, previewTexture);
    }

    private static void closePreview(class_310 client) {
        if (previewTexture != null) {
            // With a client, the texture is released through method_4615 by its id; without one,
            // it is closed directly. Either way the field is then cleared.
            if (client != null) {
                client.method_1531().method_4615(ICON_PREVIEW_ID);
            } else {
                previewTexture.close();
            }
            previewTexture = null;
        }

        // The size is zeroed even when no preview existed.
        iconWidth = 0;
        iconHeight = 0;
    }

    private static void log(String message) {
        System.out.println("[CustomWindowBrand] " + message);
    }
}
