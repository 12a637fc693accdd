package com.velvizo.loot;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/**
 * Request to pick up the loot entity {@code entityId}; {@code lock} carries
 * the client's lock flag along with it.
 */
public record PickupLootPayload(int entityId, boolean lock) implements CustomPacketPayload {

    /**
     * velvizo:pickup_loot must be the same id on both sides for the payload to be matched.
     */
    public static final Type<PickupLootPayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "pickup_loot"));

    /**
     * Wire order is entityId as a VarInt, then lock as a boolean. Both ends must use this codec or
     * the fields misread.
     */
    public static final StreamCodec<ByteBuf, PickupLootPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PickupLootPayload::entityId,
            ByteBufCodecs.BOOL, PickupLootPayload::lock,
            PickupLootPayload::new);

    @Override public Type<PickupLootPayload> type() { return TYPE; }
}
