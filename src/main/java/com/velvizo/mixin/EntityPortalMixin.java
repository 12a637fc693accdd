package com.velvizo.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses Minecraft's automatic portal travel for players by cancelling
 * {@code handleNetherPortal} at HEAD. Other entities keep the vanilla
 * portal logic.
 */
@Mixin(Entity.class)
public abstract class EntityPortalMixin {

    /**
     * A HEAD cancel skips the method entirely for players; every other entity falls through to
     * vanilla portal handling.
     */
    @Inject(method = "handleNetherPortal", at = @At("HEAD"), cancellable = true)
    private void velvizo$noAutoPortal(CallbackInfo ci) {
        // Only suppress for players.
        if ((Object) this instanceof Player) {
            ci.cancel();
        }
    }
}
