// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/**
 * 2D drawing for the HUD and screens, painted into an in-memory image (GUI units scaled to the
 * image's pixels) through the pose stack's translate and scale and the scissor stack.
 */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final Graphics2D g;
    private final double scale;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, BufferedImage canvas) {
        this.minecraft = minecraft;
        this.g = canvas.createGraphics();
        this.scale = canvas.getWidth() / (double) m_280182_();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }

    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }

    public PoseStack m_280168_() { return pose; }

    /** Sets the pose and scissor on the AWT context before a draw. */
    private Graphics2D prepare() {
        g.setTransform(AffineTransform.getScaleInstance(scale, scale));
        Rectangle clip = scissors.peekLast();
        g.setClip(clip);
        Matrix4f m = pose.m_85850_().m_252922_();
        // Only the pose's 2D scale, shear and translation reach AWT, so depth and any rotation out
        // of the screen plane are dropped, where the game applies the full matrix.
        g.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return g;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        if ((color >>> 24) == 0) return;
        prepare().setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        prepare().setPaint(new GradientPaint(0, y1, new Color(colorFrom, true), 0, y2, new Color(colorTo, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return font.paint(prepare(), text, x, y, color, shadow);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280649_(font, text.m_7532_(), x, y, color, shadow);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, Font.plain(text), x, y, color, shadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        FormattedCharSequence seq = text.m_7532_();
        m_280649_(font, seq, x - font.m_92724_(seq) / 2, y, color, true);
    }

    /** An item as a 16x16 square tinted by its name, labelled with the name's initials. */
    public void m_280203_(ItemStack stack, int x, int y) {
        // The item's model, stack count and damage bar are never drawn here, unlike the game.
        if (stack.m_41619_()) return;
        String name = stack.m_41786_().getString();
        if (!name.contains(" ") && name.contains(".")) name = name.substring(name.lastIndexOf('.') + 1);
        int tint = 0xFF000000 | (name.hashCode() & 0x7F7F7F) + 0x303030;
        m_280509_(x, y, x + 16, y + 16, 0xFF101010);
        m_280509_(x + 1, y + 1, x + 15, y + 15, tint);
        StringBuilder label = new StringBuilder();
        for (String word : name.split("[ _]+")) {
            if (!word.isEmpty() && label.length() < 2) label.append(Character.toUpperCase(word.charAt(0)));
        }
        m_280056_(minecraft.f_91062_, label.toString(), x + 2, y + 4, 0xFFFFFF, true);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        Rectangle top = scissors.peekLast();
        scissors.addLast(top == null ? r : top.intersection(r));
    }

    public void m_280618_() {
        scissors.pollLast();
    }
}
