/*
 * Adds the melee swing pose to the first-person main hand by running Melee.poseHand inside
 * renderArmWithItem, right after that method pushes a new pose.
 */
package com.velvizo.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velvizo.combat.Melee;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Poses the first-person main hand through the melee swing while one plays. */
@Mixin(ItemInHandRenderer.class)
public class ItemInHandRendererMixin {

    /**
     * Injecting after pushPose rather than at the head puts the swing transforms on the pose
     * pushed for this arm instead of on the caller's pose.
     */
    @Inject(method = "renderArmWithItem", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V", shift = At.Shift.AFTER))
    private void velvizo$poseSwing(AbstractClientPlayer player, float partialTick, float pitch,
            InteractionHand hand, float swingProgress, ItemStack stack, float equipProgress,
            PoseStack poseStack, MultiBufferSource buffers, int light, CallbackInfo ci) {
        // The off hand is never posed.
        if (hand == InteractionHand.MAIN_HAND) Melee.poseHand(poseStack, partialTick);
    }
}
