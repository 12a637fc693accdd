// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity; with no 3D the draw calls go to the sink, name tags included. */
public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font f_174005_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
        this.f_174005_ = context.m_174028_();
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
            int packedLight) {
        if (m_6512_(entity)) m_7649_(entity, entity.m_5446_(), pose, buffers, packedLight);
    }

    protected boolean m_6512_(T entity) {
        return entity.m_6052_() && entity.m_8077_();
    }

    public abstract ResourceLocation m_5478_(T entity);

    /** The name above the entity's head, drawn when the camera is within 64 blocks: faint (seen through walls), then white. */
    protected void m_7649_(T entity, Component name, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        if (f_114476_.m_114471_(entity) > 4096.0) return;
        pose.m_85836_();
        pose.m_252880_(0.0F, entity.m_20206_() + 0.5F, 0.0F);
        pose.m_85841_(-0.025F, -0.025F, 0.025F);
        float x = -f_174005_.m_92724_(name.m_7532_()) / 2.0F;
        f_174005_.m_272191_(name.m_7532_(), x, 0, 0x20FFFFFF, false, pose.m_85850_().m_252922_(), buffers,
                Font.DisplayMode.SEE_THROUGH, 0x40000000, packedLight);
        f_174005_.m_272191_(name.m_7532_(), x, 0, 0xFFFFFFFF, false, pose.m_85850_().m_252922_(), buffers,
                Font.DisplayMode.NORMAL, 0, packedLight);
        pose.m_85849_();
    }
}
