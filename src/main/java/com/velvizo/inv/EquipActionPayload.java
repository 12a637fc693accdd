package com.velvizo.inv;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** EquipActionPayload — client → server: an equipment slot / bag index action (server-authoritative). */
public record EquipActionPayload(int equipSlot, int bagIndex) implements CustomPacketPayload {

    /**
     * The id velvizo:equip_action is distinct from cycle_slot, so each payload decodes with its
     * own codec.
     */
    public static final CustomPacketPayload.Type<EquipActionPayload> TYPE = new CustomPacketPayload.Type<>(
            new ResourceLocation("velvizo", "equip_action"));

    /**
     * Both indices arrive unchecked: nothing here limits them to the 17 equipment slots or to the
     * bag size.
     */
    public static final StreamCodec<ByteBuf, EquipActionPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, EquipActionPayload::equipSlot,
            ByteBufCodecs.VAR_INT, EquipActionPayload::bagIndex,
            EquipActionPayload::new);

    @Override
    public CustomPacketPayload.Type<EquipActionPayload> type() {
        return TYPE;
    }
}
