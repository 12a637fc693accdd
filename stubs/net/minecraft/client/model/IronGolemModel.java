// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.IronGolem;

/** Head follows the look; legs and arms swing with the walk. */
public class IronGolemModel<T extends IronGolem> extends HierarchicalModel<T> {
    private final ModelPart f_102932_;
    private final ModelPart f_102933_;
    private final ModelPart f_102934_;
    private final ModelPart f_102935_;
    private final ModelPart f_102936_;

    public IronGolemModel(ModelPart root) {
        this.f_102932_ = root.m_171324_("head");
        this.f_102933_ = root.m_171324_("right_arm");
        this.f_102934_ = root.m_171324_("left_arm");
        this.f_102935_ = root.m_171324_("right_leg");
        this.f_102936_ = root.m_171324_("left_leg");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        f_102932_.f_104204_ = (float) Math.toRadians(netHeadYaw);
        f_102932_.f_104203_ = (float) Math.toRadians(headPitch);
        // Limbs swing on a cosine here, where the game uses a triangle wave and sets the arms in
        // prepareMobModel from attack and flower timers.
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        f_102935_.f_104203_ = -1.5F * swing;
        f_102936_.f_104203_ = 1.5F * swing;
        f_102933_.f_104203_ = 1.5F * swing;
        f_102934_.f_104203_ = -1.5F * swing;
    }
}
