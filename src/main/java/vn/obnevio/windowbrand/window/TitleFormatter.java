/*
 * Turns strings with ampersand formatting codes into plain text for a window title or into a
 * styled class_2561 built from segments. Both paths scan the string the same way.
 * formattingCodeLength decides whether an '&' starts a code: 2 characters for a letter known to
 * class_124.method_544, or 8 for '&#' plus six hex digits. Anything else is kept as text. toText
 * also flushes the pending text with the current style before each code, and applyCode derives the
 * style for what follows.
 */
package vn.obnevio.windowbrand.window;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public final class TitleFormatter {
    private TitleFormatter() {
    }

    public static String toWindowTitle(String raw) {
        return stripFormatting(raw);
    }

    public static String stripFormatting(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "";
        }

        StringBuilder result = new StringBuilder(raw.length());
        for (int index = 0; index < raw.length(); index++) {
            char value = raw.charAt(index);
            int codeLength;
            // The bounds check lets a trailing '&' stay as text. For "&#ff00aaHi", codeLength is
            // 8, index moves from 0 to 7, and the loop's increment resumes at 'H'.
            if (value == '&' && index + 1 < raw.length() && (codeLength = formattingCodeLength(raw, index)) > 0) {
                index += codeLength - 1;
                continue;
            }
            result.append(value);
        }
        return result.toString();
    }

    public static class_2561 toText(String raw) {
        if (raw == null || raw.isEmpty()) {
            // Empty or null input gives an empty component rather than null.
            return class_2561.method_43473();
        }

        class_5250 result = class_2561.method_43473();
        StringBuilder segment = new StringBuilder();
        // The style carries across codes, so "&a&lX" renders X with both the color and the flag
        // until a reset.
        class_2583 style = class_2583.field_24360;

        for (int index = 0; index < raw.length(); index++) {
            char value = raw.charAt(index);
            int codeLength;
            if (value == '&' && index + 1 < raw.length() && (codeLength = formattingCodeLength(raw, index)) > 0) {
                // Text read before a code keeps the old style; the code only affects what follows
                // it.
                appendSegment(result, segment, style);
                style = applyCode(style, raw, index);
                index += codeLength - 1;
                continue;
            }
            segment.append(value);
        }

        // Without this final flush, text after the last code would be dropped.
        appendSegment(result, segment, style);
        return result;
    }

    private static void appendSegment(class_5250 result, StringBuilder segment, class_2583 style) {
        // Adjacent codes leave the segment empty, so no empty siblings are added.
        if (segment.isEmpty()) {
            return;
        }

        result.method_10852(class_2561.method_43470(segment.toString()).method_10862(style));
        segment.setLength(0);
    }

    private static class_2583 applyCode(class_2583 style, String raw, int index) {
        // formattingCodeLength already checked the six hex digits; if parsing still yields
        // nothing, the style is unchanged.
        if (raw.charAt(index + 1) == '#' && index + 8 <= raw.length()) {
            String hex = raw.substring(index + 2, index + 8);
            class_5251 color = class_5251.method_27719("#" + hex).result().orElse(null);
            return color == null ? style : style.method_27703(color);
        }

        // Lowercasing makes "&A" and "&a" equivalent, matching formattingCodeLength.
        char code = Character.toLowerCase(raw.charAt(index + 1));
        class_124 formatting = class_124.method_544(code);
        if (formatting == null) {
            return style;
        }
        // field_1070 discards the color and every flag set so far by returning the starting style.
        if (formatting == class_124.field_1070) {
            return class_2583.field_24360;
        }
        if (formatting.method_543()) {
            return style.method_10977(formatting);
        }

        // Each listed formatting sets one boolean flag and keeps everything else; other
        // formattings leave the style as it was.
        return switch (formatting) {
            case field_1051 -> style.method_36141(true);
            case field_1067 -> style.method_10982(true);
            case field_1055 -> style.method_36140(true);
            case field_1073 -> style.method_30938(true);
            case field_1056 -> style.method_10978(true);
            default -> style;
        };
    }

    private static int formattingCodeLength(String raw, int index) {
        if (raw.charAt(index) != '&' || index + 1 >= raw.length()) {
            return 0;
        }

        // If fewer than six characters follow '&#', this is not a hex code and the '#' goes to the
        // single-letter lookup below.
        if (raw.charAt(index + 1) == '#' && index + 8 <= raw.length()) {
            String hex = raw.substring(index + 2, index + 8);
            // One bad digit makes the whole sequence text; for example, "&#12345g" returns 0.
            return hex.chars().allMatch(TitleFormatter::isHex) ? 8 : 0;
        }

        return class_124.method_544(Character.toLowerCase(raw.charAt(index + 1))) == null ? 0 : 2;
    }

    private static boolean isHex(int value) {
        // Upper-case digits are lowercased first, so "&#FF00AA" is accepted.
        return "0123456789abcdef".indexOf(Character.toLowerCase((char) value)) >= 0;
    }
}
