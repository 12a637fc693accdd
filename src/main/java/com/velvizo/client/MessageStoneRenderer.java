package com.velvizo.client;

import com.velvizo.entity.MessageStone;
import com.velvizo.world.FloorMessages;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * Draws a message stone's text as runes lying on the ground, fading in between distance 19
 * and 13 and over the stone's first ticks of life. Messages with a {@code c:} id lie straight;
 * others get a position-derived tilt and offset.
 */
public class MessageStoneRenderer extends EntityRenderer<MessageStone> {
    /** Vanilla rune font. */
    private static final Style RUNES =
            Style.f_131099_.m_131150_(
                    new ResourceLocation("minecraft", "alt"));
    private static final int GLYPH = 0x2A1406; // dark brown glyph colour
    private static final int GLOW = 0xE8892A; // warm orange outline
    /** Fade band: fully hidden at FADE_FAR, fully visible at FADE_NEAR. */
    private static final double FADE_FAR = 19, FADE_NEAR = 13;

    public MessageStoneRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(MessageStone entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(MessageStone entity, float entityYaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffers, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
        String[] rawLines = FloorMessages.runes(entity.messageId());
        FormattedCharSequence[] lines = new FormattedCharSequence[rawLines.length];
        for (int i = 0; i < rawLines.length; i++) {
            lines[i] = Component.m_237113_(rawLines[i])
                    .m_130948_(RUNES).m_7532_();
        }
        int h = entity.m_20183_().hashCode();
        // "c:" messages lie straight; the rest get a tilt and offset derived from the position.
        boolean written = entity.messageId().startsWith("c:");
        float yRot = entity.m_146908_() + 180f + (written ? 0 : (h % 23 - 11));
        float offX = written ? 0f : ((h >> 5) % 7 - 3) * 0.06f;
        float offZ = written ? 0f : ((h >> 8) % 7 - 3) * 0.06f;
        Minecraft mc = Minecraft.m_91087_();
        double dist = mc.f_91074_ == null ? FADE_FAR : mc.f_91074_.m_20270_(entity);
        float fade = (float) Math.max(0, Math.min(1, (FADE_FAR - dist) / (FADE_FAR - FADE_NEAR)));
        // gentle pulse with a 2.4 s period
        float pulse = 0.88f + 0.12f * (float) Math.sin(System.currentTimeMillis() % 2400 / 2400.0 * Math.PI * 2);
        // fade in over the first 45 ticks after spawning
        float spawnFade = Math.min(1f, (entity.f_19797_ + partialTick) / 45f);
        float alpha = fade * pulse * spawnFade;
        if (alpha <= 0.02f) return;
        Font font = mc.f_91062_;
        int glyph = ((int) (alpha * 255) << 24) | GLYPH;
        int glow = ((int) (alpha * 205) << 24) | GLOW;
        pose.m_85836_();
        pose.m_85837_(offX, 0.03, offZ); // just above the ground
        pose.m_252781_(Axis.f_252436_.m_252977_(-yRot));
        pose.m_252781_(Axis.f_252529_.m_252977_(90f)); // lay the text flat
        float scale = 0.024f;
        pose.m_85841_(scale, scale, scale);
        Matrix4f matrix = pose.m_85850_().m_252922_();
        int lineStep = font.f_92710_ + 3;
        int totalH = lines.length * lineStep - 3;
        for (int i = 0; i < lines.length; i++) {
            FormattedCharSequence line = lines[i];
            float w = font.m_92724_(line);
            float x = -w / 2, y = -totalH / 2f + i * lineStep;
            // glow outline, full-bright light
            font.m_168645_(line, x, y, glyph, glow, matrix, buffers, 15728880);
        }
        pose.m_85849_();
    }
}
