package com.velvizo.warp;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/**
 * C->S: ask to travel through a nearby vanilla portal. Carries no data; the
 * server looks for the portal itself.
 */
public record UsePortalPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<UsePortalPayload> TYPE =
        new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "use_portal"));
    /**
     * Zero bytes on the wire; every decode yields the same shared instance, which works because
     * the record has no fields.
     */
    public static final StreamCodec<ByteBuf, UsePortalPayload> CODEC =
        StreamCodec.unit(new UsePortalPayload());

    @Override public CustomPacketPayload.Type<UsePortalPayload> type() { return TYPE; }
}
