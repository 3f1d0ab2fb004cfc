// Stand-in for Minecraft's Item: a name and a use time (32 for food, 0 otherwise).
package net.minecraft;

public class class_1792 {
	private final String name;
	private final int useTime;

	public class_1792(String name, int useTime) {
		this.name = name;
		this.useTime = useTime;
	}

	public int useTime() {
		return this.useTime;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
