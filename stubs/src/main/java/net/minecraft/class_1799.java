// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public final class class_1799 {
	private final class_1792 item;

	public class_1799(class_1792 item) {
		this.item = item;
	}

	public class_1792 method_7909() {
		return this.item;
	}

	/**
	 * The user argument is ignored; the item's fixed use time is returned.
	 */
	public int method_7935(class_1309 user) {
		return this.item.useTime();
	}

	public boolean method_31574(class_1792 item) {
		return this.item == item;
	}
}
