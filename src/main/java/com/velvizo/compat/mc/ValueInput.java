/*
 * Reads typed values out of a wrapped CompoundTag, letting callers supply a default for absent
 * keys or decode a structured value through a Codec over NbtOps.
 */
package com.velvizo.compat.mc;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/** Read view over a CompoundTag with fallback getters and codec-based reads. */
public final class ValueInput {

    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * Each getter reads the key only when the tag's key test passes, and otherwise returns the
     * fallback untouched.
     */
    public int getIntOr(String key, int fallback) {
        return tag.m_128441_(key) ? tag.m_128451_(key) : fallback;
    }

    public long getLongOr(String key, long fallback) {
        return tag.m_128441_(key) ? tag.m_128454_(key) : fallback;
    }

    public float getFloatOr(String key, float fallback) {
        return tag.m_128441_(key) ? tag.m_128457_(key) : fallback;
    }

    public double getDoubleOr(String key, double fallback) {
        return tag.m_128441_(key) ? tag.m_128459_(key) : fallback;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return tag.m_128441_(key) ? tag.m_128471_(key) : fallback;
    }

    public String getStringOr(String key, String fallback) {
        return tag.m_128441_(key) ? tag.m_128461_(key) : fallback;
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        if (!tag.m_128441_(key)) return Optional.empty();
        // parse(...).result() turns a decode error into an empty Optional, so callers see a
        // malformed entry the same way as a missing one.
        return codec.parse(NbtOps.f_128958_, tag.m_128423_(key)).result();
    }
}
