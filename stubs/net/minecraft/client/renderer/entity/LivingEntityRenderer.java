// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

/** Poses the model from the entity (walk, look, scale) and runs the layers; the mesh itself goes to the sink. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int packedLight) {
        pose.m_85836_();
        f_115290_.f_102609_ = entity.m_20159_();
        // Unlike the game, yaw and pitch are read as they stand, not interpolated by partialTick.
        float headYaw = entity.f_20885_ - entity.f_20883_;
        float pitch = entity.m_146909_();
        float ageInTicks = entity.f_19797_ + partialTick;
        m_7546_(entity, pose, partialTick);
        // This is not the game's walk animation: speed is horizontal velocity times 4 capped at 1
        // (0.1 gives 0.4), and position grows with age alone.
        float walkSpeed = (float) Math.min(1.0, entity.m_20184_().m_165924_() * 4.0);
        float walkPos = ageInTicks * 0.6F;
        f_115290_.m_6839_(entity, walkPos, walkSpeed, partialTick);
        f_115290_.m_6973_(entity, walkPos, walkSpeed, ageInTicks, headYaw, pitch);
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(pose, buffers, packedLight, entity, walkPos, walkSpeed, partialTick, ageInTicks,
                    headYaw, pitch);
        }
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}
}
