package com.velvizo.mixin;

import com.velvizo.compat.Components;
import com.velvizo.hud.Stamina;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** While the guard is broken, the local player can't raise an item that blocks attacks. */
@Mixin(MultiPlayerGameMode.class)
public class MultiPlayerGameModeMixin {

    /** Refused where the client starts the use, before it is sent, so neither side raises the item;
     *  items that don't block attacks are unaffected. */
    @Inject(method = "useItem", at = @At("HEAD"), cancellable = true)
    private void velvizo$blockShieldRaiseWhenBroken(Player player, InteractionHand hand,
                                                      CallbackInfoReturnable<InteractionResult> cir) {
        if (Stamina.isGuardBroken() && Components.blocksAttacks(player.m_21120_(hand))) {
            cir.setReturnValue(InteractionResult.PASS);
        }
    }
}
