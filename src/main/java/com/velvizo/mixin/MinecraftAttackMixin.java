package com.velvizo.mixin;

import com.velvizo.combat.Melee;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The attack key with a sword or axe in hand starts the souls melee swing instead of the
 *  vanilla attack. */
@Mixin(Minecraft.class)
public class MinecraftAttackMixin {

    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
    private void velvizo$meleeSwing(CallbackInfoReturnable<Boolean> cir) {
        Minecraft mc = (Minecraft) (Object) this;
        if (mc.f_91074_ != null && Melee.isWeaponEquipped(mc.f_91074_)) {
            Melee.onAttackClick();
            cir.setReturnValue(false);
        }
    }
}
