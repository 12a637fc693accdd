/*
 * Writes typed values into a wrapped CompoundTag, either directly or by encoding them with a Codec
 * over NbtOps; ValueInput reads them back.
 */
package com.velvizo.compat.mc;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

/** Write view over a CompoundTag with typed puts and codec-based stores. */
public final class ValueOutput {

    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public void putInt(String key, int value) {
        tag.m_128405_(key, value);
    }

    public void putLong(String key, long value) {
        tag.m_128356_(key, value);
    }

    public void putFloat(String key, float value) {
        tag.m_128350_(key, value);
    }

    public void putDouble(String key, double value) {
        tag.m_128347_(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tag.m_128379_(key, value);
    }

    public void putString(String key, String value) {
        tag.m_128359_(key, value);
    }

    /**
     * If encoding fails, result() is empty and nothing is written, so any earlier value stored
     * under the key stays in place.
     */
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(NbtOps.f_128958_, value).result().ifPresent(encoded -> tag.m_128365_(key, encoded));
    }
}
