/*
 * Packs four attribute deltas into one payload, tagged by TYPE and encoded by CODEC.
 */
package com.velvizo.stats;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Client -> server: the attribute deltas chosen for a level-up. */
public record LevelUpPayload(int vitality, int endurance, int strength, int dexterity)
        implements CustomPacketPayload {

    public static final Type<LevelUpPayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "level_up"));

    /**
     * Each delta travels as a varint, written and read back in this order, which must match the
     * record's constructor order or values land in the wrong fields.
     */
    public static final StreamCodec<ByteBuf, LevelUpPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, LevelUpPayload::vitality,
            ByteBufCodecs.VAR_INT, LevelUpPayload::endurance,
            ByteBufCodecs.VAR_INT, LevelUpPayload::strength,
            ByteBufCodecs.VAR_INT, LevelUpPayload::dexterity,
            LevelUpPayload::new
    );

    /**
     * Returns the shared TYPE constant, so every instance reports the same identifier.
     */
    @Override
    public Type<LevelUpPayload> type() {
        return TYPE;
    }
}
