/*
 * Forwards two class_310 events to WindowBrandClient with the class_310 instance: after
 * method_1574 returns it calls tickClient, and after method_24288 returns it calls
 * afterVanillaWindowTitle.
 */
package vn.obnevio.windowbrand.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vn.obnevio.windowbrand.WindowBrandClient;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin {

	@Inject(method = "method_1574()V", at = @At("TAIL"))
	private void windowbrand$tick(CallbackInfo ci) {
		WindowBrandClient.tickClient((class_310) (Object) this);
	}

	/**
	 * TAIL placement means afterVanillaWindowTitle runs once the original method_24288 body has
	 * finished, so its work comes last.
	 */
	@Inject(method = "method_24288()V", at = @At("TAIL"))
	private void windowbrand$afterVanillaWindowTitle(CallbackInfo ci) {
		WindowBrandClient.afterVanillaWindowTitle((class_310) (Object) this);
	}
}
