package com.velvizo.compat.mc;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Wrapper around {@code GuiGraphics} that routes HUD/screen draw calls through one place.
 * {@link #vanilla()} exposes the raw object for calls this wrapper doesn't mirror.
 */
public class GuiGraphicsExtractor {

    private final GuiGraphics g;
    /**
     * Set by item() and cleared by the first later non-item draw, so the lift happens once per run
     * of items.
     */
    private boolean itemsPendingCover;

    public GuiGraphicsExtractor(GuiGraphics g) {
        this.g = g;
    }

    /**
     * On the first non-item draw after items were drawn, lifts the pose above the items' depth so
     * that later elements are painted over them instead of behind them.
     */
    private void coverItems() {
        if (itemsPendingCover) {
            // This translate has no push/pop around it, so it stays on the current pose until an
            // enclosing pop.
            g.m_280168_().m_252880_(0.0F, 0.0F, 210.0F);
            itemsPendingCover = false;
        }
    }

    /** The wrapped GuiGraphics, for calls this wrapper doesn't mirror. */
    public GuiGraphics vanilla() {
        return g;
    }

    public int guiWidth() {
        return g.m_280182_();
    }

    public int guiHeight() {
        return g.m_280206_();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        coverItems();
        g.m_280509_(x1, y1, x2, y2, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        coverItems();
        g.m_280024_(x1, y1, x2, y2, colorFrom, colorTo);
    }

    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        coverItems();
        g.m_280056_(font, text, x, y, color, dropShadow);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        coverItems();
        g.m_280614_(font, text, x, y, color, dropShadow);
    }

    /** Draws wrapped text from a pre-built {@link FormattedCharSequence} line. */
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        coverItems();
        g.m_280649_(font, text, x, y, color, dropShadow);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        coverItems();
        g.m_280137_(font, text, x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        coverItems();
        g.m_280653_(font, text, x, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        g.m_280203_(stack, x, y);
        // A count of 1 gets no label.
        if (stack.m_41613_() > 1) {
            Font font = Minecraft.m_91087_().f_91062_;
            String count = String.valueOf(stack.m_41613_());
            // Right-aligned at x + 17 - w; e.g. a count 10 px wide starts at x + 7, with y + 9 as
            // the text y.
            int w = font.m_92895_(count);
            // Push/pop keeps the label's z-lift local, unlike the lift in coverItems.
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            // Stack count in the slot's lower-right corner, above the item.
            g.m_280056_(font, count, x + 19 - 2 - w, y + 6 + 3, 0xFFFFFF, true);
            g.m_280168_().m_85849_();
        }
        // The next non-item draw must be lifted above the items.
        itemsPendingCover = true;
    }

    /**
     * Scissor calls draw nothing, so they don't trigger coverItems.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.m_280588_(x1, y1, x2, y2);
    }

    public void disableScissor() {
        g.m_280618_();
    }

    /** Returns a transient handle over the live pose stack for push/pop/translate/scale/rotate. */
    public Pose pose() {
        return new Pose(g.m_280168_());
    }

    /** Transient view over the GUI pose stack with 2D push/pop/translate/scale/rotate calls. */
    public static final class Pose {
        private final PoseStack stack;

        private Pose(PoseStack stack) {
            this.stack = stack;
        }

        public void pushMatrix() {
            stack.m_85836_();
        }

        public void popMatrix() {
            stack.m_85849_();
        }

        public void translate(float x, float y) {
            stack.m_252880_(x, y, 0.0F);
        }

        public void scale(float sx, float sy) {
            stack.m_85841_(sx, sy, 1.0F);
        }

        /** Rotation about the screen's Z axis, in radians. */
        public void rotate(float radians) {
            stack.m_252781_(Axis.f_252403_.m_252961_(radians));
        }
    }
}
