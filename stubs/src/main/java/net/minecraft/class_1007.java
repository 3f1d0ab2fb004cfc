// Stand-in for Minecraft's PlayerEntityRenderer: decides whether a player's name tag is drawn.
package net.minecraft;

public class class_1007 {
	protected boolean method_3921(class_11890 player, double distance) {
		// The game never labels the camera's own player.
		return player != class_310.method_1551().field_1724;
	}

	public boolean hasLabel(class_11890 player) {
		return this.method_3921(player, 0.0);
	}
}
