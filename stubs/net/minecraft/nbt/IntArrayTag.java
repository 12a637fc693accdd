// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** A fixed-length array of ints (UUIDs are stored as four ints). */
public class IntArrayTag extends CollectionTag<IntTag> {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    /** getAsIntArray */
    public int[] m_128648_() { return data; }

    @Override public IntTag get(int i) { return IntTag.m_128679_(data[i]); }
    /**
     * Neither add nor remove is overridden, so AbstractList makes both throw
     * UnsupportedOperationException in this stub, unlike the game's IntArrayTag, which resizes its
     * array.
     */
    @Override public int size() { return data.length; }

    @Override public IntTag set(int i, IntTag tag) {
        int old = data[i];
        data[i] = tag.m_7047_();
        return IntTag.m_128679_(old);
    }

    @Override public byte m_7264_() { return 3; }

    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }

    @Override public byte m_7060_() { return 11; }
    @Override public IntArrayTag m_6426_() { return new IntArrayTag(data.clone()); }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) b.append(i > 0 ? "," : "").append(data[i]);
        return b.append(']').toString();
    }
}
