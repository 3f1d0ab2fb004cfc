/*
 * Each time class_315's method_1636 starts, the key from WindowBrandClient.openConfigKey is
 * appended to the field_1839 array, unless the same object or an entry with an equal method_1431
 * value is already there; after appending, the static class_304.method_1426 is called.
 */
package vn.obnevio.windowbrand.mixin;

import java.util.Arrays;

import net.minecraft.class_304;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vn.obnevio.windowbrand.WindowBrandClient;

@Mixin(class_315.class)
public abstract class GameOptionsMixin {

	@Mutable
	@Shadow
	@Final
	public class_304[] field_1839;

	@Inject(method = "method_1636()V", at = @At("HEAD"))
	private void windowbrand$addOpenConfigKey(CallbackInfo ci) {
		class_304 windowBrandKey = WindowBrandClient.openConfigKey();
		for (class_304 key : field_1839) {
			// Matching on method_1431 as well as identity keeps repeated method_1636 calls from
			// adding a second copy.
			if (key == windowBrandKey || key.method_1431().equals(windowBrandKey.method_1431())) {
				return;
			}
		}
		// The array grows by one, e.g. 40 entries become 41 with the new key at index 40.
		field_1839 = Arrays.copyOf(field_1839, field_1839.length + 1);
		field_1839[field_1839.length - 1] = windowBrandKey;
		class_304.method_1426();
	}
}
