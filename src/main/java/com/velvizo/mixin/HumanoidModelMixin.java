/*
 * Once the vanilla pose is set, a humanoid mob with a nonzero attack phase has three of its model
 * parts re-posed by MobAttackAnim from that phase and its progress.
 */
package com.velvizo.mixin;

import com.velvizo.client.MobAttackAnim;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * On any humanoid mob mid-attack: poses the arms and head for the current
 * attack phase. Runs after vanilla animation.
 */
@Mixin(HumanoidModel.class)
public class HumanoidModelMixin {

    /**
     * At TAIL, the values written here are the last ones set in the call.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void velvizo$attackPose(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                      float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        int phase = MobAttackAnim.viewPhase(entity);
        // Phase 0 leaves the vanilla pose as it is.
        if (phase == 0) return;
        // The cast goes through Object because the mixin class does not extend HumanoidModel at
        // compile time.
        HumanoidModel<?> self = (HumanoidModel<?>) (Object) this;
        MobAttackAnim.pose(phase, MobAttackAnim.viewProgress(entity),
                           self.f_102811_, self.f_102812_, self.f_102808_);
    }
}
