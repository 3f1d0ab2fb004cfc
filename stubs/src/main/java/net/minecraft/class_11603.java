// Stand-in for Minecraft's GlyphProvider: the glyphs of one font, here a java.awt.Font.
package net.minecraft;

import java.awt.Font;

public record class_11603(Font font) {
}
