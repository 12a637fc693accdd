/*
 * Renders the entity with the custom wither-skeleton model, enlarged uniformly and with an armour
 * layer, using the vanilla wither-skeleton texture. The model's attack poses come from
 * BlackWitherModel.
 */
package com.velvizo.client;

import com.velvizo.entity.BlackWitherSkeleton;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

/** Vanilla wither-skeleton mesh and texture, scaled up. */
public class BlackWitherRenderer extends HumanoidMobRenderer<BlackWitherSkeleton, BlackWitherModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("textures/entity/skeleton/wither_skeleton.png");

    public BlackWitherRenderer(EntityRendererProvider.Context ctx) {
        // The 0.5 is the shadow radius passed to the base renderer.
        super(ctx, new BlackWitherModel(ctx.m_174023_(ModelLayers.f_171216_)), 0.5f);
        // Equipped armour is drawn through two separate skeleton models, one per armour layer, so
        // worn pieces follow the skeleton shape.
        m_115326_(new HumanoidArmorLayer<>(this,
                new SkeletonModel<>(ctx.m_174023_(ModelLayers.f_171217_)),
                new SkeletonModel<>(ctx.m_174023_(ModelLayers.f_171218_)),
                ctx.m_266367_()));
    }

    @Override
    protected void m_7546_(BlackWitherSkeleton mob, PoseStack pose, float partialTick) {
        // Uniform 1.4 scale on the pose stack, so every axis grows by the same factor.
        pose.m_85841_(1.4f, 1.4f, 1.4f);
    }

    @Override
    public ResourceLocation m_5478_(BlackWitherSkeleton entity) {
        // One texture for every instance, whatever its state.
        return TEXTURE;
    }
}
