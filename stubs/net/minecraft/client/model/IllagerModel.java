// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.AbstractIllager;

/** Crossed arms while calm, free arms when aggressive. */
public class IllagerModel<T extends AbstractIllager> extends HierarchicalModel<T> {
    private final ModelPart f_102901_;
    private final ModelPart f_102904_;
    private final ModelPart f_102905_;
    private final ModelPart f_102906_;
    private final ModelPart f_102907_;
    private final ModelPart f_102908_;

    public IllagerModel(ModelPart root) {
        this.f_102901_ = root.m_171324_("head");
        this.f_102904_ = root.m_171324_("arms");
        this.f_102905_ = root.m_171324_("left_leg");
        this.f_102906_ = root.m_171324_("right_leg");
        this.f_102908_ = root.m_171324_("left_arm");
        this.f_102907_ = root.m_171324_("right_arm");
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        f_102901_.f_104204_ = (float) Math.toRadians(netHeadYaw);
        f_102901_.f_104203_ = (float) Math.toRadians(headPitch);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        f_102906_.f_104203_ = swing * 1.4F;
        f_102905_.f_104203_ = -swing * 1.4F;
        f_102907_.f_104203_ = -swing;
        f_102908_.f_104203_ = swing;
        // Arms cross here only on the aggression flag, where the game picks among the illager's
        // arm poses and poses the free arms for each.
        boolean crossed = !entity.m_5912_();
        f_102904_.f_104207_ = crossed;
        f_102908_.f_104207_ = !crossed;
        f_102907_.f_104207_ = !crossed;
    }
}
