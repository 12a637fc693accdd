/*
 * After the vanilla piglin model has set its pose, this hook checks the entity's attack phase. A
 * non-zero phase and its progress are passed to the shared attack-pose routine together with three
 * of the model's parts.
 */
package com.velvizo.mixin;

import com.velvizo.client.MobAttackAnim;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PiglinModel;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Applies the mob attack pose on top of the vanilla piglin animation.
@Mixin(PiglinModel.class)
public class PiglinModelMixin {
    /**
     * TAIL lets the vanilla pose be computed first, so the attack pose is laid over it instead of
     * being overwritten by it.
     */
    @Inject(method =
            "setupAnim(Lnet/minecraft/world/entity/Mob;FFFFF)V", at = @At("TAIL"))
    private void velvizo$attackPose(Mob entity, float limbSwing, float limbSwingAmount,
                                 float ageInTicks, float netHeadYaw, float headPitch,
                                 CallbackInfo ci) {
        // Phase 0 leaves the vanilla pose untouched.
        int phase = MobAttackAnim.viewPhase(entity);
        if (phase == 0) return;
        HumanoidModel<?> self = (HumanoidModel<?>) (Object) this;
        MobAttackAnim.pose(phase, MobAttackAnim.viewProgress(entity),
                self.f_102811_, self.f_102812_, self.f_102808_);
    }
}
