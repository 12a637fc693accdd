// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** The first-person hands and what they hold, posed each frame (drawn to the sink). */
public class ItemInHandRenderer {
    private final ItemRenderer f_109300_;

    public ItemInHandRenderer(Minecraft minecraft, ItemRenderer itemRenderer) {
        this.f_109300_ = itemRenderer;
    }

    public void m_109314_(float partialTick, PoseStack pose, MultiBufferSource buffers, LocalPlayer player,
            int packedLight) {
        for (InteractionHand hand : InteractionHand.values()) {
            m_109371_(player, partialTick, player.m_146909_(), hand, 0.0F, player.m_21120_(hand), 0.0F, pose, buffers,
                    packedLight);
        }
    }

    /** One hand: moved to its side of the view and lowered by the equip progress, then its item drawn. */
    private void m_109371_(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand,
            float swingProgress, ItemStack stack, float equipProgress, PoseStack pose, MultiBufferSource buffers,
            int packedLight) {
        boolean main = hand == InteractionHand.MAIN_HAND;
        pose.m_85836_();
        pose.m_252880_(main ? 0.56F : -0.56F, -0.52F - equipProgress * 0.6F, -0.72F);
        if (!stack.m_41619_()) {
            f_109300_.m_269128_(stack, main ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                    : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, packedLight, OverlayTexture.f_118083_, pose, buffers, player.m_9236_(), 0);
        }
        pose.m_85849_();
    }
}
