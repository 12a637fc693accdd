// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world;

/** A result plus an object, e.g. the stack left after using an item. */
public class InteractionResultHolder<T> {
    private final InteractionResult f_19083_;
    private final T f_19084_;

    public InteractionResultHolder(InteractionResult result, T object) { f_19083_ = result; f_19084_ = object; }

    /** getResult */
    public InteractionResult m_19089_() { return f_19083_; }
    /** getObject */
    public T m_19095_() { return f_19084_; }

    /** consume */
    public static <T> InteractionResultHolder<T> m_19096_(T t) { return new InteractionResultHolder<>(InteractionResult.CONSUME, t); }
    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T t) { return new InteractionResultHolder<>(InteractionResult.PASS, t); }
}
