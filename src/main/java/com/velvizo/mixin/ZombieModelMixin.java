package com.velvizo.mixin;

import com.velvizo.client.MobAttackAnim;

import net.minecraft.client.model.AbstractZombieModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.monster.Monster;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the VelviZo attack pose to the arms and head of {@link AbstractZombieModel}
 * after its own {@code setupAnim}; mobs with no attack phase keep the vanilla pose.
 */
@Mixin(AbstractZombieModel.class)
public class ZombieModelMixin {

    /**
     * The full descriptor selects the Monster overload. TAIL lets this pose overwrite the arm and
     * head angles vanilla just set.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/monster/Monster;FFFFF)V",
            at = @At("TAIL"))
    private void velvizo$attackPose(Monster entity, float limbSwing, float limbSwingAmount,
                                      float ageInTicks, float netHeadYaw, float headPitch,
                                      CallbackInfo ci) {
        int phase = MobAttackAnim.viewPhase(entity);
        // Phase 0 leaves the vanilla pose untouched.
        if (phase == 0) return;
        // The cast holds because AbstractZombieModel extends HumanoidModel.
        HumanoidModel<?> self = (HumanoidModel<?>) (Object) this;
        MobAttackAnim.pose(phase, MobAttackAnim.viewProgress(entity), self.f_102811_, self.f_102812_, self.f_102808_);
    }
}
