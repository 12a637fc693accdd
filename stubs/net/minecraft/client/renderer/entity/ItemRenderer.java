// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

/** Draws items in the world; with no 3D drawing the buffers are a sink. */
public class ItemRenderer {
    /** Stand-in: the items drawn in the world this frame (held, set in blocks), which the 3D buffers discard. */
    public static final List<WorldItem> WORLD_ITEMS = new ArrayList<>();

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
            PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
        WORLD_ITEMS.add(new WorldItem(stack, context, new Matrix4f(pose.m_85850_().m_252922_())));
    }

    /** Stand-in: one item drawn in the world, and the matrix from its own space to the camera's. */
    public record WorldItem(ItemStack stack, ItemDisplayContext context, Matrix4f matrix) {
    }
}
