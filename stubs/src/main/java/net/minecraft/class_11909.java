// Stand-in for Minecraft's Click: where the mouse was pressed and with which button.
package net.minecraft;

public final class class_11909 {
	private final double x;
	private final double y;
	private final int button;

	public class_11909(double x, double y, int button) {
		this.x = x;
		this.y = y;
		this.button = button;
	}

	public double comp_4798() {
		return this.x;
	}

	public double comp_4799() {
		return this.y;
	}

	public int method_74245() {
		return this.button;
	}
}
