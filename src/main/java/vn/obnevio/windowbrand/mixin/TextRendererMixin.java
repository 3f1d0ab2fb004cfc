/*
 * Swaps the class_11719 argument of class_327.method_72732 before the method body reads it,
 * passing it through FontOverrideManager.choose and using the returned value in place of the
 * caller's argument.
 */
package vn.obnevio.windowbrand.mixin;

import net.minecraft.class_11719;
import net.minecraft.class_327;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import vn.obnevio.windowbrand.font.FontOverrideManager;

@Mixin(class_327.class)
public abstract class TextRendererMixin {

	@ModifyVariable(method = "method_72732(Lnet/minecraft/class_11719;)Lnet/minecraft/class_11603;", at = @At("HEAD"), argsOnly = true)
	private class_11719 windowbrand$chooseFont(class_11719 source) {
		return FontOverrideManager.choose(source);
	}
}
