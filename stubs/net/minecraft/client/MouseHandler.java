// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Mouse input: the cursor, button presses and the wheel, to the open screen or to the key mappings. */
public class MouseHandler {
    private final Minecraft f_91503_;
    private double f_91507_;
    private double f_91508_;
    private boolean f_91520_;

    public MouseHandler(Minecraft minecraft) {
        this.f_91503_ = minecraft;
    }

    private double guiX() {
        return f_91507_ * f_91503_.m_91268_().m_85445_() / f_91503_.m_91268_().m_85443_();
    }

    private double guiY() {
        return f_91508_ * f_91503_.m_91268_().m_85446_() / f_91503_.m_91268_().m_85444_();
    }

    /** A button went down (action 1) or up (0): a screen gets the click, else the button's key mapping. */
    public void m_91530_(long window, int button, int action, int modifiers) {
        if (window != f_91503_.m_91268_().m_85439_()) return;
        boolean down = action == 1;
        if (f_91503_.f_91080_ != null) {
            if (down) f_91503_.f_91080_.m_6375_(guiX(), guiY(), button);
            else f_91503_.f_91080_.m_6348_(guiX(), guiY(), button);
            return;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.m_84895_(button);
        KeyMapping.m_90837_(key, down);
        if (down) KeyMapping.m_90835_(key);
    }

    /** The wheel: scrolls the open screen, or else moves the hotbar selection. */
    public void m_91526_(long window, double xOffset, double yOffset) {
        if (window != f_91503_.m_91268_().m_85439_()) return;
        double delta = yOffset;
        if (delta == 0) return;
        if (f_91503_.f_91080_ != null) {
            f_91503_.f_91080_.m_6050_(guiX(), guiY(), delta);
        } else if (f_91503_.f_91074_ != null) {
            var inventory = f_91503_.f_91074_.m_150109_();
            inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - (int) Math.signum(delta), 9);
        }
    }

    public void m_91561_(long window, double x, double y) {
        if (window != f_91503_.m_91268_().m_85439_()) return;
        this.f_91507_ = x;
        this.f_91508_ = y;
    }

    public double m_91589_() { return f_91507_; }

    public double m_91594_() { return f_91508_; }

    public boolean m_91600_() { return f_91520_; }

    public void m_91601_() { this.f_91520_ = true; }

    public void m_91602_() { this.f_91520_ = false; }
}
