/*
 * Injects at the start of method_3921 on class_1007 and makes it return true when
 * NameBrandManager.shouldShowSelfNametag accepts the class_11890 argument; otherwise the method
 * runs unchanged.
 */
package vn.obnevio.windowbrand.mixin;

import net.minecraft.class_1007;
import net.minecraft.class_11890;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vn.obnevio.windowbrand.player.NameBrandManager;

@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {

	/**
	 * Only ever turns the answer to yes; every other player keeps the game's own answer.
	 */
	@Inject(method = "method_3921(Lnet/minecraft/class_11890;D)Z", at = @At("HEAD"), cancellable = true)
	private void customwindowbrand$showSelfNametag(class_11890 player, double distance, CallbackInfoReturnable<Boolean> cir) {
		// The distance argument plays no part in this decision.
		if (NameBrandManager.shouldShowSelfNametag(player)) {
			cir.setReturnValue(true);
		}
	}
}
