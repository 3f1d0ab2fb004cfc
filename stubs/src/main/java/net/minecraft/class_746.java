// Stand-in for Minecraft's ClientPlayerEntity: the local player with a six-item hotbar; swings on
// attack, and uses the held item while the use button is down.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public final class class_746 extends class_1657 {
	public static final class_1792[] HOTBAR = {class_1802.field_22024, class_1802.field_20391, class_1802.field_8229, class_1802.field_8287, class_1802.field_8634, class_1802.field_8301};
	private int selectedSlot;
	private boolean using;

	public class_746(GameProfile profile) {
		super(profile);
	}

	@Override
	public class_1799 method_6047() {
		return new class_1799(HOTBAR[this.selectedSlot]);
	}

	@Override
	public boolean method_6115() {
		return this.using;
	}

	public void selectSlot(int slot) {
		this.selectedSlot = slot;
	}

	public void setUsing(boolean using) {
		this.using = using;
	}

	public void tick() {
		if (this.using) {
			this.method_6104();
		}
		this.method_6119();
	}
}
