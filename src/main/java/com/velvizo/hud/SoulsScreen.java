package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.KeyEvent;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.theme.Palette;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Base for the mod's screens. Routes vanilla render, key, click and scroll calls
 * through overridable hooks that take the compat wrappers, detects double clicks,
 * and draws a bottom-centre key prompt bar.
 */
public abstract class SoulsScreen extends Screen {

    protected SoulsScreen(Component title) {
        super(title);
    }

    /** Doesn't pause the singleplayer world. */
    @Override
    public boolean m_7043_() { return false; }

    @Override
    public final void m_88315_(GuiGraphics raw, int mouseX, int mouseY, float partialTick) {
        GuiGraphicsExtractor extractor = new GuiGraphicsExtractor(raw);
        extractBackground(extractor, mouseX, mouseY, partialTick);
        extractRenderState(extractor, mouseX, mouseY, partialTick);
    }

    /** Override to draw the backdrop; drawn before {@link #extractRenderState}. */
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY,
            float partialTick) {}

    /** Override to draw the content above the backdrop. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY,
            float partialTick) {
        // The default paints the vanilla screen with its widgets. An override that doesn't call it
        // draws none of them.
        super.m_88315_(g.vanilla(), mouseX, mouseY, partialTick);
    }

    @Override
    public final boolean m_7933_(int key, int scancode, int modifiers) {
        return keyPressed(new KeyEvent(key, scancode, modifiers));
    }

    public boolean keyPressed(KeyEvent event) {
        return super.m_7933_(event.key(), event.scancode(), event.modifiers());
    }

    /**
     * Starts far in the past so the first click can never count as a double.
     */
    private long lastClickMs = -10_000;
    private int lastClickButton = -1;
    private double lastClickX;
    private double lastClickY;

    @Override
    public final boolean m_6375_(double x, double y, int button) {
        long now = System.currentTimeMillis();
        // Same button within 250 ms and 4 px of the previous click.
        boolean doubleClick = button == lastClickButton
                && now - lastClickMs < 250
                && Mth.m_14154_((float) (x - lastClickX)) < 4f
                && Mth.m_14154_((float) (y - lastClickY)) < 4f;
        // A double click resets the timer, so a third quick click starts a new pair instead of
        // making another double.
        lastClickMs = doubleClick ? -10_000 : now;
        lastClickButton = button;
        lastClickX = x;
        lastClickY = y;
        return mouseClicked(new MouseButtonEvent(x, y, button), doubleClick);
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.m_6375_(event.x(), event.y(), event.button());
    }

    @Override
    public final boolean m_6050_(double mouseX, double mouseY, double delta) {
        // The vanilla call carries a single delta. It is passed on as vertical scroll, with
        // horizontal scroll set to zero.
        return mouseScrolled(mouseX, mouseY, 0d, delta);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Only scrollY reaches vanilla; scrollX is dropped.
        return super.m_6050_(mouseX, mouseY, scrollY);
    }

    /** Gap between one prompt and the next. */
    private static final int PB_GAP = 14;

    /**
     * Paints a bottom-centre control bar: each {@code [key, description]} pair is
     * drawn as a key cap followed by its description.
     */
    protected void promptBar(GuiGraphicsExtractor g, Font font, String[]... prompts) {
        // Each prompt needs its key at [0] and its description at [1].
        int total = 0;
        for (String[] pr : prompts)
            total += keyWidth(font, pr[0]) + 4 + font.m_92895_(pr[1]) + PB_GAP;
        // Drops the trailing gap so the bar centres exactly.
        total -= PB_GAP;
        int x = (this.f_96543_ - total) / 2;
        int y = this.f_96544_ - 15;
        for (String[] pr : prompts) {
            int kw = keyWidth(font, pr[0]);
            // The 13px key cap is drawn 2px above the text line.
            drawKey(g, font, pr[0], x, y - 2, kw);
            x += kw + 4;
            g.text(font, pr[1], x, y, Palette.p().pbLabel, false);
            x += font.m_92895_(pr[1]) + PB_GAP;
        }
    }

    /**
     * Adds 4px of padding on each side of the key text.
     */
    private static int keyWidth(Font font, String key) { return font.m_92895_(key) + 8; }

    private static void drawKey(GuiGraphicsExtractor g, Font font, String key, int x, int y, int w) {
        // Text drawn at y + 3 sits roughly centred in the 13px cap.
        int h = 9 + 4;                                   // 9 = font line height
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        g.fill(x, y, x + w, y + h, Palette.p().pbKeyBg);
        // Raised bevel: a 1px highlight stroke on top/left.
        g.fill(x, y, x + w, y + 1, Palette.p().edgeHi);
        g.fill(x, y, x + 1, y + h, Palette.p().edgeHi);
        g.fill(x, y + h - 1, x + w, y + h, Palette.p().pbShadow);
        g.centeredText(font, key, x + w / 2, y + 3, Palette.p().pbKeyText);
    }
}
