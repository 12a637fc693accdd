package com.velvizo.inv;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/**
 * Request to use the item in the highlighted quickslot (Estus flask or food).
 */
public record UseQuickItemPayload() implements CustomPacketPayload {
    public static final Type<UseQuickItemPayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "use_quick_item"));

    /**
     * The payload carries no data, so the unit codec always decodes to this same empty instance.
     */
    public static final StreamCodec<ByteBuf, UseQuickItemPayload> CODEC =
            StreamCodec.unit(new UseQuickItemPayload());

    @Override
    public Type<UseQuickItemPayload> type() {
        return TYPE;
    }
}
