// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/** A named block-state property with a fixed list of values. */
public abstract class Property<T extends Comparable<T>> {
    private final String f_61688_;
    private final Class<T> f_61687_;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, List<T> values) {
        f_61688_ = name; f_61687_ = clazz; this.values = List.copyOf(values);
    }

    /** getName */
    public String m_61708_() { return f_61688_; }
    /** getValueClass */
    public Class<T> m_61709_() { return f_61687_; }
    /** getPossibleValues */
    public Collection<T> m_6908_() { return values; }
    /** getName(value) */
    public String m_6940_(T value) { return String.valueOf(value).toLowerCase(java.util.Locale.ROOT); }
    /** getValue(name) */
    public Optional<T> m_6215_(String name) { return values.stream().filter(v -> m_6940_(v).equals(name)).findFirst(); }

    @Override public String toString() { return f_61688_; }
}
