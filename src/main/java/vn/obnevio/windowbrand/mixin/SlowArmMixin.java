/*
 * Scales the int returned by class_1309.method_6028 when WindowBrandConfig.slowMineEnabled is set
 * and the instance is a class_1657. With slowMineEverythingEnabled every positive result is
 * multiplied by slowMineEverythingStrength; otherwise the multiplier is picked from field_6252
 * and, while method_6115 is true, from the held stack, and the result is left alone when nothing
 * matches.
 */
package vn.obnevio.windowbrand.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vn.obnevio.windowbrand.config.WindowBrandConfig;

@Mixin(class_1309.class)
public abstract class SlowArmMixin {

	@Shadow
	protected boolean field_6252;

	@Inject(method = "method_6028()I", at = @At("RETURN"), cancellable = true)
	private void customwindowbrand$makeSwingLonger(CallbackInfoReturnable<Integer> cir) {
		WindowBrandConfig config = WindowBrandConfig.get();
		if (!config.slowMineEnabled) {
			return;
		}

		if ((Object) this instanceof class_1657 player) {
			int baseDuration = cir.getReturnValue();
			// Zero or negative durations pass through unchanged.
			if (baseDuration <= 0) {
				return;
			}

			if (config.slowMineEverythingEnabled) {
				// This strength is not clamped like the one below, so a configured 0 yields 0.
				cir.setReturnValue(baseDuration * config.slowMineEverythingStrength);
				return;
			}

			class_1799 stack = player.method_6047();
			int strength = config.slowMineSwingMultiplier;
			boolean shouldSlow = false;

			// field_6252 always turns slowing on; the mining strength replaces
			// slowMineSwingMultiplier only when slowMineMiningEnabled is set.
			if (field_6252) {
				shouldSlow = true;
				strength = config.slowMineMiningEnabled ? config.slowMineMiningStrength : config.slowMineSwingMultiplier;
			}

			// The chain stops at the first enabled match, and any match overrides the field_6252
			// strength; e.g. a class_1747 item with block placing enabled uses
			// slowMineBlockPlacingStrength even when eating is enabled too.
			if (player.method_6115()) {
				if (config.slowMineBlockPlacingEnabled && stack.method_7909() instanceof class_1747) {
					shouldSlow = true;
					strength = config.slowMineBlockPlacingStrength;
				} else if (config.slowMineEatingEnabled && stack.method_7935(player) > 0) {
					shouldSlow = true;
					strength = config.slowMineEatingStrength;
				} else if (config.slowMineXpBottlesEnabled && stack.method_31574(class_1802.field_8287)) {
					shouldSlow = true;
					strength = config.slowMineXpBottlesStrength;
				} else if (config.slowMineEnderPearlsEnabled && stack.method_31574(class_1802.field_8634)) {
					shouldSlow = true;
					strength = config.slowMineEnderPearlsStrength;
				} else if (config.slowMineEndCrystalsEnabled && stack.method_31574(class_1802.field_8301)) {
					shouldSlow = true;
					strength = config.slowMineEndCrystalsStrength;
				}
			}

			if (shouldSlow) {
				// Math.max(1, strength) keeps the result at or above the base: base 6 with
				// strength 0 stays 6, with strength 3 becomes 18.
				cir.setReturnValue(baseDuration * Math.max(1, strength));
			}
		}
	}
}
