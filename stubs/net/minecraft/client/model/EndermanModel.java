// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class EndermanModel<T extends LivingEntity> extends HumanoidModel<T> {
    public boolean f_102580_;

    public EndermanModel(ModelPart root) {
        super(root);
    }

    /** Walks with a short stride; arms reach forward while carrying a block. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_102811_.f_104203_ *= 0.5F;
        f_102812_.f_104203_ *= 0.5F;
        if (f_102580_) {
            f_102811_.f_104203_ = -0.5F;
            f_102812_.f_104203_ = -0.5F;
        }
    }
}
