/*
 * Starts from the iron-golem mesh's normal animation, then overrides the arms or right leg
 * according to the entity's combat-pose code. The synced combat phase and its progress from
 * MobAttackAnim become a blend factor t. A wind-up pose eases from the vanilla angles toward a
 * raised target. The strike pose that follows sweeps from that same raised angle to its end angle.
 */
package com.velvizo.client;

import com.velvizo.combat.CombatPose;
import com.velvizo.entity.StoneSentinel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Vanilla iron-golem mesh with per-move attack poses driven by
 * {@link StoneSentinel#getCombatPose}.
 */
public class StoneSentinelModel extends IronGolemModel<StoneSentinel> {
    /**
     * Child parts are looked up by name from the same root given to the base model, so changes
     * here apply to the parts it renders.
     */
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;

    public StoneSentinelModel(ModelPart root) {
        super(root);
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
    }

    @Override
    public void m_6973_(StoneSentinel entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // The base pose is computed first, so wind-up codes can blend from the vanilla angles
        // before overwriting them.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Ease out into the wind-up, ease in through the strike.
        float t = 1f;
        // In wind-up, t = 1 - (1 - p)^2, so p = 0.5 gives 0.75 and the limb moves quickly, then
        // settles. In release, t = p^2, so p = 0.5 gives 0.25 and the strike accelerates. In any
        // other phase t stays 1, which holds the chosen pose fully.
        int phase = MobAttackAnim.phase(entity);
        if (phase == CombatPose.WINDUP) {
            float p = MobAttackAnim.progress(entity, Minecraft.m_91087_().m_91296_());
            t = 1f - (1f - p) * (1f - p);
        } else if (phase == CombatPose.RELEASE) {
            float p = MobAttackAnim.progress(entity, Minecraft.m_91087_().m_91296_());
            t = p * p;
        }
        // Odd codes are wind-ups that blend from the current angles. Even codes are the matching
        // strikes, which start from the wind-up target, so the limb continues without a jump.
        switch (entity.getCombatPose()) {
            // both arms raised overhead, then brought down
            case 1 -> armPose(-2.7f, 0f, -2.7f, 0f, t);
            // Strike for code 1: both arms swing from -2.7 overhead to 0.5 forward.
            case 2 -> armBlend(-2.7f, 0f, 0.5f, 0f, t);
            // arms raised and spread, then brought forward
            case 3 -> armPose(-2.3f, -0.7f, -2.3f, 0.7f, t);
            // Strike for code 3: both arms come from -2.3 to 1.0 while the spread closes.
            case 4 -> armBlend(-2.3f, -0.7f, 1.0f, 0f, t);
            // right leg lifted, then stamped down
            case 5 -> rightLeg.f_104203_ = lerp(rightLeg.f_104203_, -1.2f, t);
            // Strike for code 5: the leg drops from the lifted -1.2 to 0.35.
            case 6 -> rightLeg.f_104203_ = lerp(-1.2f, 0.35f, t);
            default -> {}
        }
    }

    /**
     * Blends each arm from its vanilla-computed angle, so the wind-up starts wherever the walk
     * cycle left the arm.
     */
    private void armPose(float rXRot, float rZRot, float lXRot, float lZRot, float t) {
        rightArm.f_104203_ = lerp(rightArm.f_104203_, rXRot, t);
        rightArm.f_104205_ = lerp(rightArm.f_104205_, rZRot, t);
        leftArm.f_104203_ = lerp(leftArm.f_104203_, lXRot, t);
        leftArm.f_104205_ = lerp(leftArm.f_104205_, lZRot, t);
    }

    /**
     * Ignores the vanilla angles and sweeps between fixed values. The left arm's roll is mirrored
     * (-fromZ to -toZ) so the spread is symmetric, and the right arm's roll always ends at 0.
     */
    private void armBlend(float fromX, float fromZ, float toX, float toZ, float t) {
        rightArm.f_104203_ = lerp(fromX, toX, t);
        rightArm.f_104205_ = lerp(fromZ, 0f, t);
        leftArm.f_104203_ = lerp(fromX, toX, t);
        leftArm.f_104205_ = lerp(-fromZ, -toZ, t);
    }

    /**
     * At t = 0 returns from and at t = 1 returns to; for example, lerp(-1.2, 0.35, 0.5) = -0.425.
     */
    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }
}
