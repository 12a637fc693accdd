package com.velvizo.inv;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** CycleSlotPayload — client → server: advance one group's armed index by `dir` (server-authoritative). */
public record CycleSlotPayload(int group, int dir) implements CustomPacketPayload {

    /**
     * The id velvizo:cycle_slot must be the same on client and server for this payload to be
     * routed.
     */
    public static final CustomPacketPayload.Type<CycleSlotPayload> TYPE = new CustomPacketPayload.Type<>(
            new ResourceLocation("velvizo", "cycle_slot"));

    /**
     * Both values travel as unbounded var-ints. Equipment.cycle ignores unknown groups and wraps
     * dir with floorMod.
     */
    public static final StreamCodec<ByteBuf, CycleSlotPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CycleSlotPayload::group,
            ByteBufCodecs.VAR_INT, CycleSlotPayload::dir,
            CycleSlotPayload::new);

    @Override
    public CustomPacketPayload.Type<CycleSlotPayload> type() {
        return TYPE;
    }
}
