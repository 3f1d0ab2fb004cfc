// Stand-in for Minecraft's Style: colour, the five formatting flags and the font source; unset
// values come from the parent text.
package net.minecraft;

public record class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated, class_11719 font) {
	public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null);

	public class_2583 method_27703(class_5251 color) {
		return new class_2583(color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.font);
	}

	/**
	 * A non-colour formatting such as bold gives a colour of -1 here, while Minecraft leaves the
	 * colour unset; a null formatting throws here.
	 */
	public class_2583 method_10977(class_124 formatting) {
		return this.method_27703(new class_5251(formatting.color()));
	}

	public class_2583 method_10982(Boolean bold) {
		return new class_2583(this.color, bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.font);
	}

	public class_2583 method_10978(Boolean italic) {
		return new class_2583(this.color, this.bold, italic, this.underlined, this.strikethrough, this.obfuscated, this.font);
	}

	public class_2583 method_30938(Boolean underlined) {
		return new class_2583(this.color, this.bold, this.italic, underlined, this.strikethrough, this.obfuscated, this.font);
	}

	public class_2583 method_36140(Boolean strikethrough) {
		return new class_2583(this.color, this.bold, this.italic, this.underlined, strikethrough, this.obfuscated, this.font);
	}

	public class_2583 method_36141(Boolean obfuscated) {
		return new class_2583(this.color, this.bold, this.italic, this.underlined, this.strikethrough, obfuscated, this.font);
	}

	public class_2583 inherit(class_2583 parent) {
		return new class_2583(this.color != null ? this.color : parent.color, this.bold != null ? this.bold : parent.bold,
			this.italic != null ? this.italic : parent.italic, this.underlined != null ? this.underlined : parent.underlined,
			this.strikethrough != null ? this.strikethrough : parent.strikethrough, this.obfuscated != null ? this.obfuscated : parent.obfuscated,
			this.font != null ? this.font : parent.font);
	}

	public boolean isBold() {
		return Boolean.TRUE.equals(this.bold);
	}

	public class_11719 fontOrDefault() {
		return this.font == null ? class_11719.field_61972 : this.font;
	}
}
