package vn.obnevio.windowbrand.font;

public enum FontMode {
	VANILLA("vanilla"),
	GOOGLE("google");

	private final String id;

	FontMode(String id) {
		this.id = id;
	}

	public String id() {
		return this.id;
	}

	public String translationKey() {
		return "screen.windowbrand.font.mode." + this.id;
	}

	public FontMode next() {
		return values()[(this.ordinal() + 1) % values().length];
	}

	/**
	 * Unknown or missing ids fall back to vanilla, so a hand-edited file never breaks the font.
	 */
	public static FontMode byId(String id) {
		for (FontMode mode : values()) {
			if (mode.id.equals(id)) {
				return mode;
			}
		}
		return VANILLA;
	}
}
