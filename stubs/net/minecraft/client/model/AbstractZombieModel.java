// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Monster;

public abstract class AbstractZombieModel<T extends Monster> extends HumanoidModel<T> {
    protected AbstractZombieModel(ModelPart root) {
        super(root);
    }

    public abstract boolean m_7134_(T entity);

    /** Walks like a humanoid with both arms held forward, raised higher when aggressive. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        float arms = m_7134_(entity) ? -(float) Math.PI / 1.5F : -(float) Math.PI / 2.25F;
        f_102811_.f_104203_ = arms;
        f_102812_.f_104203_ = arms;
    }
}
