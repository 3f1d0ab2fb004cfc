// Stand-in for Minecraft's PlayerEntity: a player with a game profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_11890 {
	private final GameProfile field_7507;

	protected class_1657(GameProfile profile) {
		this.field_7507 = profile;
	}

	public GameProfile method_7334() {
		return this.field_7507;
	}

	@Override
	protected class_2561 method_23315() {
		return class_2561.method_43470(this.field_7507.name());
	}
}
