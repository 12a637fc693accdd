package com.velvizo.client;

import com.velvizo.combat.CombatPose;
import com.velvizo.entity.BlackWitherSkeleton;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Vanilla wither-skeleton mesh with per-move wind-up poses
 * (see {@link com.velvizo.entity.BlackWitherSkeleton#getAttackPose}), eased into the wind-up
 * and through the strike.
 */
public class BlackWitherModel extends SkeletonModel<BlackWitherSkeleton> {

    public BlackWitherModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(BlackWitherSkeleton entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // 0..1 eased blend: into the wind-up pose in phase 1, through the strike in phase 2.
        float t = 1f;
        boolean carving = false;
        int phase = com.velvizo.client.MobAttackAnim.phase(entity);
        if (phase == CombatPose.WINDUP) {
            float p = com.velvizo.client.MobAttackAnim.progress(entity,
                    net.minecraft.client.Minecraft.m_91087_().m_91296_());
            t = 1f - (1f - p) * (1f - p); // quadratic ease-out
        } else if (phase == CombatPose.RELEASE) {
            carving = true;
            float p = com.velvizo.client.MobAttackAnim.progress(entity,
                    net.minecraft.client.Minecraft.m_91087_().m_91296_());
            t = p * p; // hold the wind-up, then cut through it
        }
        switch (entity.getAttackPose()) {
            // right arm raised, then swung down
            case 1 -> f_102811_.f_104203_ = carving ? lerpTo(-1.2f, 1.0f, t) : lerpTo(f_102811_.f_104203_, -1.2f, t);
            // both arms lifted overhead, then brought down together
            case 2 -> {
                float target = carving ? lerpTo(-2.7f, 0.9f, t) : Float.NaN;
                f_102811_.f_104203_ = carving ? target : lerpTo(f_102811_.f_104203_, -2.7f, t);
                f_102812_.f_104203_ = carving ? target : lerpTo(f_102812_.f_104203_, -2.7f, t);
            }
            case 3 -> f_102811_.f_104203_ = carving ? lerpTo(-1.5f, -1.2f, t) : lerpTo(f_102811_.f_104203_, -1.5f, t);
            case 4 -> f_102812_.f_104203_ = carving ? lerpTo(-1.4f, -0.9f, t) : lerpTo(f_102812_.f_104203_, -1.4f, t);
            // any other pose keeps the vanilla animation
            default -> {}
        }
    }

    /** Linear blend from {@code from} toward {@code to} by {@code t}. */
    private static float lerpTo(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
