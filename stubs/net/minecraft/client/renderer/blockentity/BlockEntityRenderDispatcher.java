// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Picks each block entity's renderer and runs it at the block's place relative to the camera (the local player). */
public class BlockEntityRenderDispatcher {
    /** How far from the camera block entities are drawn, in blocks. */
    private static final double VIEW_DISTANCE = 64.0;
    private final Minecraft minecraft;
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();

    public BlockEntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Builds a renderer for every registered type (done once registration is over). */
    public void m_6213_() {
        renderers = BlockEntityRenderers.m_173598_(new BlockEntityRendererProvider.Context(minecraft.m_91291_()));
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_());
    }

    public <E extends BlockEntity> void m_112267_(E blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = m_112265_(blockEntity);
        Entity camera = minecraft.f_91074_;
        if (renderer == null || camera == null) return;
        BlockPos pos = blockEntity.m_58899_();
        double x = pos.m_123341_() - camera.m_20185_(), y = pos.m_123342_() - camera.m_20186_(), z = pos.m_123343_() - camera.m_20189_();
        if (x * x + y * y + z * z > VIEW_DISTANCE * VIEW_DISTANCE) return;
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_6922_(blockEntity, partialTick, pose, buffers, 15728880, OverlayTexture.f_118083_);
        pose.m_85849_();
    }
}
