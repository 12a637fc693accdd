/*
 * Draws StoneSentinel entities with StoneSentinelModel built from a vanilla model layer, a texture
 * from the mod's own namespace and a uniform 1.3 scale, so the mesh and its attack poses render
 * larger.
 */
package com.velvizo.client;

import com.velvizo.entity.StoneSentinel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class StoneSentinelRenderer extends MobRenderer<StoneSentinel, StoneSentinelModel> {
    /**
     * The texture is looked up under the "velvizo" namespace, not the vanilla one.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("velvizo", "textures/entity/stone_sentinel.png");

    public StoneSentinelRenderer(EntityRendererProvider.Context ctx) {
        // The 0.5 is the shadow radius passed to the base renderer.
        super(ctx, new StoneSentinelModel(ctx.m_174023_(ModelLayers.f_171192_)), 0.5f);
    }

    @Override
    protected void m_7546_(StoneSentinel entity, PoseStack pose, float partialTick) {
        // Scales evenly on every axis, keeping the proportions of the golem mesh.
        pose.m_85841_(1.3f, 1.3f, 1.3f);
    }

    @Override
    public ResourceLocation m_5478_(StoneSentinel entity) {
        return TEXTURE;
    }
}
