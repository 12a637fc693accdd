package com.velvizo.mixin;

import com.velvizo.client.MobAttackAnim;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.AbstractIllager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Illager models draw crossed arms by default; while the mob is mid-attack
 * this shows the separate arms instead and applies the attack pose to them.
 */
@Mixin(IllagerModel.class)
public class IllagerModelMixin {

    /**
     * Shadow fields bind to the target by name, so these names must match the target's fields
     * exactly.
     */
    @Shadow @Final private ModelPart f_102901_; // head
    @Shadow @Final private ModelPart f_102904_; // crossed arms
    @Shadow @Final private ModelPart f_102907_; // right arm
    @Shadow @Final private ModelPart f_102908_; // left arm

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/monster/AbstractIllager;FFFFF)V", at = @At("TAIL"))
    private void velvizo$attackPose(AbstractIllager entity, float limbSwing, float limbSwingAmount,
                                      float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        int phase = MobAttackAnim.viewPhase(entity);
        // Outside an attack the crossed-arm layout set by vanilla is left as is.
        if (phase == 0) return;
        // Hide the crossed arms and show the separate arms so they can be posed.
        this.f_102904_.f_104207_ = false;
        this.f_102907_.f_104207_ = true;
        this.f_102908_.f_104207_ = true;
        // The two separate arms are posed here, not the crossed arms, which is why they were made
        // visible first.
        MobAttackAnim.pose(phase, MobAttackAnim.viewProgress(entity),
                           this.f_102907_, this.f_102908_, this.f_102901_);
    }
}
