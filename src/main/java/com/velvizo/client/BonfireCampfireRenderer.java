package com.velvizo.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.CampfireRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;

/**
 * Bonfire client look = vanilla campfire dressed up: the vanilla renderer still draws the
 * campfire itself, and a sword is drawn planted tip-down in it.
 */
public class BonfireCampfireRenderer extends CampfireRenderer {
    private final ItemRenderer itemRenderer;
    private final ItemStack sword = new ItemStack(Items.f_42383_);

    public BonfireCampfireRenderer(BlockEntityRendererProvider.Context ctx) {
        super(ctx);
        this.itemRenderer = ctx.m_234447_();
    }

    @Override
    public void m_6922_(
            CampfireBlockEntity campfire,
            float partialTick,
            PoseStack pose,
            MultiBufferSource buffers,
            int packedLight,
            int packedOverlay) {
        super.m_6922_(campfire, partialTick, pose, buffers, packedLight, packedOverlay);

        pose.m_85836_();
        // Pivot at the block's bottom center.
        pose.m_252880_(0.5f, 0.0f, 0.5f);
        pose.m_252781_(Axis.f_252436_.m_252977_(45f));
        // Tilt the blade so the tip points down into the logs.
        pose.m_252781_(Axis.f_252403_.m_252977_(-120f));
        pose.m_85841_(1.1f, 1.1f, 1.1f);
        // Center the item model on the pivot.
        pose.m_252880_(-0.5f, -0.5f, -0.03f);
        // Lit with the campfire's own light so it darkens like the logs.
        itemRenderer.m_269128_(
                sword,
                ItemDisplayContext.NONE,
                packedLight,
                OverlayTexture.f_118083_,
                pose,
                buffers,
                campfire.m_58904_(),
                0);
        pose.m_85849_();
    }
}
