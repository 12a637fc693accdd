// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;

/** Draws the items cooking on a campfire; with no 3D drawing there is nothing to put in the sink. */
public class CampfireRenderer implements BlockEntityRenderer<CampfireBlockEntity> {
    public CampfireRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(CampfireBlockEntity campfire, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int packedLight, int packedOverlay) {
    }
}
