// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Mob;

public class PiglinModel<T extends Mob> extends PlayerModel<T> {
    public final ModelPart f_103337_;
    public final ModelPart f_103336_;

    public PiglinModel(ModelPart root) {
        super(root, false);
        this.f_103337_ = f_102808_.m_171324_("right_ear");
        this.f_103336_ = f_102808_.m_171324_("left_ear");
    }

    /** Walks like a humanoid; the ears flap with the walk. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        float flap = (float) Math.cos(limbSwing * 1.2F) * 0.3F * limbSwingAmount;
        f_103336_.f_104205_ = -0.5F - flap;
        f_103337_.f_104205_ = 0.5F + flap;
    }
}
