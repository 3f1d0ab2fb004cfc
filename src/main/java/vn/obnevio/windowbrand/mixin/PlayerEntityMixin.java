/*
 * Makes class_1657.method_7334 return the GameProfile from NameBrandManager.profileFor, built from
 * the shadowed field_7507, whenever shouldOverridePlayerName accepts the instance; otherwise the
 * original method runs.
 */
package vn.obnevio.windowbrand.mixin;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vn.obnevio.windowbrand.player.NameBrandManager;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

	/**
	 * The field is read directly because calling method_7334 here would re-enter this same
	 * injection.
	 */
	@Shadow
	@Final
	private GameProfile field_7507;

	@Inject(method = "method_7334()Lcom/mojang/authlib/GameProfile;", at = @At("HEAD"), cancellable = true)
	private void customwindowbrand$getGameProfile(CallbackInfoReturnable<GameProfile> cir) {
		class_1657 player = (class_1657) (Object) this;
		if (NameBrandManager.shouldOverridePlayerName(player)) {
			// profileFor returns its cached profile while id and name stay the same, so repeated
			// calls do not build a new one.
			cir.setReturnValue(NameBrandManager.profileFor(field_7507));
		}
	}
}
