// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;

/** Draws the items cooking on a campfire; with no 3D drawing there is nothing to put in the sink. */
public class CampfireRenderer implements BlockEntityRenderer<CampfireBlockEntity> {
    private final ItemRenderer f_234429_;

    public CampfireRenderer(BlockEntityRendererProvider.Context context) {
        this.f_234429_ = context.m_234447_();
    }

    @Override
    public void m_6922_(CampfireBlockEntity campfire, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int packedLight, int packedOverlay) {
    }
}
