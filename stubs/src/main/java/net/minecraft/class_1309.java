// Stand-in for Minecraft's LivingEntity: the main hand, item use and the vanilla hand-swing logic.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
	protected boolean field_6252;
	public int field_6279;
	public float field_6251;

	public abstract class_1799 method_6047();

	public abstract boolean method_6115();

	/**
	 * Fixed at 6 here, while Minecraft lengthens or shortens the swing with effects such as Haste
	 * and Mining Fatigue.
	 */
	private int method_6028() {
		return 6;
	}

	public int handSwingDuration() {
		return this.method_6028();
	}

	public void method_6104() {
		if (!this.field_6252 || this.field_6279 >= this.method_6028() / 2 || this.field_6279 < 0) {
			this.field_6279 = -1;
			this.field_6252 = true;
		}
	}

	protected void method_6119() {
		int duration = this.method_6028();
		if (this.field_6252) {
			this.field_6279++;
			if (this.field_6279 >= duration) {
				this.field_6279 = 0;
				this.field_6252 = false;
			}
		} else {
			this.field_6279 = 0;
		}
		this.field_6251 = (float) this.field_6279 / duration;
	}
}
