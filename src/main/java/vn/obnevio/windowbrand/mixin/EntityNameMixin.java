/*
 * Replaces the result of class_1297's method_5477 at its start: when the instance is a class_1657
 * that NameBrandManager accepts, the method returns NameBrandManager's display text and the
 * original body is skipped.
 */
package vn.obnevio.windowbrand.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vn.obnevio.windowbrand.player.NameBrandManager;

@Mixin(class_1297.class)
public abstract class EntityNameMixin {

	@Inject(method = "method_5477()Lnet/minecraft/class_2561;", at = @At("HEAD"), cancellable = true)
	private void customwindowbrand$getName(CallbackInfoReturnable<class_2561> cir) {
		// Other class_1297 instances, and class_1657 instances that fail the check, fall through
		// to the unchanged original method.
		if ((Object) this instanceof class_1657 player && NameBrandManager.shouldOverridePlayerName(player)) {
			cir.setReturnValue(NameBrandManager.displayNameText(player));
		}
	}
}
