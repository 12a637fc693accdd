/*
 * Once the enderman model has set up its pose, overrides three of its parts with the shared attack
 * pose whenever the entity has a non-zero attack phase.
 */
package com.velvizo.mixin;

import com.velvizo.client.MobAttackAnim;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the shared {@link MobAttackAnim} attack pose to the arms and head
 * of the enderman model.
 */
@Mixin(EndermanModel.class)
public class EndermanModelMixin {

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
            at = @At("TAIL"))
    private void velvizo$attackPose(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                      float ageInTicks, float netHeadYaw, float headPitch,
                                      CallbackInfo ci) {
        // A phase of 0 leaves the vanilla pose untouched; any other phase, with its progress, is
        // applied after setupAnim has already set those parts.
        int phase = MobAttackAnim.viewPhase(entity);
        if (phase == 0) return;
        // The cast through Object reaches the humanoid part fields.
        HumanoidModel<?> model = (HumanoidModel<?>) (Object) this;
        MobAttackAnim.pose(phase, MobAttackAnim.viewProgress(entity),
                model.f_102811_, model.f_102812_, model.f_102808_);
    }
}
