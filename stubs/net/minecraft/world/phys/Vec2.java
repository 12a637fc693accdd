// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.phys;

/** An immutable 2D vector of floats. */
public class Vec2 {
    /** ZERO */
    public static final Vec2 f_82462_ = new Vec2(0, 0);
    /** x, y */
    public final float f_82470_, f_82471_;

    public Vec2(float x, float y) { f_82470_ = x; f_82471_ = y; }

    /** lengthSquared */
    public float m_165912_() { return f_82470_ * f_82470_ + f_82471_ * f_82471_; }

    /** normalized: the zero vector stays zero */
    public Vec2 m_165902_() {
        float l = (float) Math.sqrt(m_165912_());
        return l < 1.0E-4F ? f_82462_ : new Vec2(f_82470_ / l, f_82471_ / l);
    }
}
