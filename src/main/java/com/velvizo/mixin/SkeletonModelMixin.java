/*
 * Lays the shared attack pose over the skeleton model after its vanilla setup. A non-zero attack
 * phase and its progress drive three of the model's parts, except when the model is a
 * BlackWitherModel. Phase 0 leaves the vanilla pose untouched.
 */
package com.velvizo.mixin;

import com.velvizo.client.BlackWitherModel;
import com.velvizo.client.MobAttackAnim;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.SkeletonModel;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkeletonModel.class)
public class SkeletonModelMixin {
    /**
     * TAIL means the vanilla arm and head angles are already set when the attack pose is applied
     * on top of them.
     */
    @Inject(method =
            "setupAnim(Lnet/minecraft/world/entity/Mob;FFFFF)V", at = @At("TAIL"))
    private void velvizo$attackPose(Mob entity, float limbSwing, float limbSwingAmount,
                                 float ageInTicks, float netHeadYaw, float headPitch,
                                 CallbackInfo ci) {
        int phase = MobAttackAnim.viewPhase(entity);
        if (phase == 0) return;
        // The hook runs for every instance of the mixed-in class, so a BlackWitherModel returns
        // here before any part is posed, keeping its own animation.
        if ((Object) this instanceof BlackWitherModel) return; // BlackWitherModel is left alone
        HumanoidModel<?> self = (HumanoidModel<?>) (Object) this;
        MobAttackAnim.pose(phase, MobAttackAnim.viewProgress(entity),
                self.f_102811_, self.f_102812_, self.f_102808_);
    }
}
