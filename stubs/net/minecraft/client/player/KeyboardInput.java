// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.player;

import net.minecraft.client.Options;

/** Movement intent read from the movement key mappings. */
public class KeyboardInput extends Input {
    private final Options f_108578_;

    public KeyboardInput(Options options) {
        this.f_108578_ = options;
    }

    private static float m_205577_(boolean positive, boolean negative) {
        return positive == negative ? 0.0F : positive ? 1.0F : -1.0F;
    }

    @Override
    public void m_214106_(boolean movingSlowly, float slowFactor) {
        f_108568_ = f_108578_.f_92085_.m_90857_();
        f_108569_ = f_108578_.f_92087_.m_90857_();
        f_108570_ = f_108578_.f_92086_.m_90857_();
        f_108571_ = f_108578_.f_92088_.m_90857_();
        f_108567_ = m_205577_(f_108568_, f_108569_);
        f_108566_ = m_205577_(f_108570_, f_108571_);
        f_108572_ = f_108578_.f_92089_.m_90857_();
        f_108573_ = f_108578_.f_92090_.m_90857_();
        if (movingSlowly) {
            f_108566_ *= slowFactor;
            f_108567_ *= slowFactor;
        }
    }
}
