package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/** Item slot decorations drawn after {@code g.item(...)}, which already paints the stack count. */
public final class Icons {

    private Icons() {}

    /**
     * The durability bar of a worn item, along the bottom of its 16 px icon. Drawn on the raw
     * graphics inside a push/pop, so its z lift above the item stays local.
     */
    public static void durabilityBar(GuiGraphicsExtractor g, Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_() || !stack.m_150947_()) return;
        GuiGraphics raw = g.vanilla();
        raw.m_280168_().m_85836_();
        raw.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
        raw.m_280509_(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
        raw.m_280509_(x + 2, y + 13, x + 2 + stack.m_150948_(), y + 14, 0xFF000000 | stack.m_150949_());
        raw.m_280168_().m_85849_();
    }
}
