package com.velvizo.mixin;

import com.velvizo.item.VelviZoItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Two durability rules: an item's max damage is scaled by its per-item
 * durability multiplier, and chainmail armor is unbreakable (damage is
 * cancelled at the stack level).
 */
@Mixin(ItemStack.class)
public abstract class ItemDurabilityMixin {

    /**
     * At RETURN the multiplier scales the final vanilla value.
     */
    @Inject(method = "getMaxDamage", at = @At("RETURN"), cancellable = true)
    private void velvizo$tunedMaxDamage(CallbackInfoReturnable<Integer> cir) {
        ItemStack self = (ItemStack) (Object) this;
        int base = cir.getReturnValue();
        if (base <= 0) return; // not damageable — leave alone
        float multiplier = VelviZoItems.durabilityMultiplier(self.m_41720_());
        // Multipliers at or below 1 are ignored, so this only ever lengthens durability: base 250
        // × 1.5 rounds to 375.
        if (multiplier > 1.0F) cir.setReturnValue(Math.round(base * multiplier));
    }

    /**
     * Cancelling at HEAD skips the whole vanilla method, so chainmail stacks never take damage
     * through it.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void velvizo$chainmailUnbreakable(int amount, RandomSource random, ServerPlayer user,
                                                CallbackInfoReturnable<Boolean> cir) {
        ItemStack self = (ItemStack) (Object) this;
        if (VelviZoItems.isChainmailArmor(self.m_41720_())) cir.setReturnValue(false);
    }
}
