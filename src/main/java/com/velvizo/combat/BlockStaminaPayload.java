/*
 * Carries block-stamina feedback as a float amount and a guard-break flag, encoded by a
 * field-ordered codec and identified by a namespaced payload type.
 */
package com.velvizo.combat;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Block stamina feedback: the amount blocked and whether the guard broke. */
public record BlockStaminaPayload(float blocked, boolean guardBreak) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<BlockStaminaPayload> TYPE =
        new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "block_stamina"));
    /**
     * Writes blocked, then guardBreak, and decodes them in that same order into the record
     * constructor, so both ends must list the fields identically.
     */
    public static final StreamCodec<ByteBuf, BlockStaminaPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.FLOAT, BlockStaminaPayload::blocked,
        ByteBufCodecs.BOOL, BlockStaminaPayload::guardBreak,
        BlockStaminaPayload::new
    );

    /**
     * Returns the shared TYPE constant so every instance reports the same identifier.
     */
    @Override public Type<BlockStaminaPayload> type() { return TYPE; }
}
