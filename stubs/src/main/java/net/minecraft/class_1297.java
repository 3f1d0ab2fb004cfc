// Stand-in for Minecraft's Entity: its name and display name.
package net.minecraft;

public abstract class class_1297 {
	public class_2561 method_5477() {
		return this.method_23315();
	}

	protected abstract class_2561 method_23315();

	public class_2561 method_5476() {
		return this.method_5477();
	}
}
