// Stand-in for Minecraft's PlayerLikeEntity.
package net.minecraft;

public abstract class class_11890 extends class_1309 {
}
