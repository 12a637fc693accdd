/*
 * Holds one bonfire record: dimension id, packed campfire and rest positions, and a display biome
 * name, with a codec for saved player data and a stream codec for syncing lists to the owner.
 */
package com.velvizo.warp;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.StreamCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;

public record BonfireEntry(String dimension, long campfire, long rest, String biome) {

    /**
     * The empty dimension marks "no bonfire"; the last-rested attachment starts from this and
     * getLastRested turns it into null.
     */
    public static final BonfireEntry NONE = new BonfireEntry("", 0L, 0L, "");

    /**
     * Only the dimension is checked, so any entry with an empty dimension counts as none.
     */
    public boolean isNone() { return dimension.isEmpty(); }

    /**
     * These field keys are stored in saved data, so renaming one stops existing entries from
     * decoding.
     */
    public static final Codec<BonfireEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("dim").forGetter(BonfireEntry::dimension),
            Codec.LONG.fieldOf("campfire").forGetter(BonfireEntry::campfire),
            Codec.LONG.fieldOf("rest").forGetter(BonfireEntry::rest),
            Codec.STRING.fieldOf("biome").forGetter(BonfireEntry::biome)
    ).apply(i, BonfireEntry::new));

    /** Network codec used to sync the discovered list to its owner. */
    public static final StreamCodec<ByteBuf, BonfireEntry> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF, BonfireEntry::dimension,
            ByteBufCodecs.VAR_LONG, BonfireEntry::campfire,
            ByteBufCodecs.VAR_LONG, BonfireEntry::rest,
            ByteBufCodecs.STRING_UTF, BonfireEntry::biome,
            BonfireEntry::new);

    /**
     * Wraps the single-entry codec for the whole discovered list that the bonfires attachment
     * syncs.
     */
    public static final StreamCodec<ByteBuf, List<BonfireEntry>> LIST_STREAM_CODEC =
            STREAM_CODEC.apply(ByteBufCodecs.list());
}
