/*
 * Ties each payload record to a Type, keyed by a resource location, that type() returns.
 */
package com.velvizo.compat.mc;

import net.minecraft.resources.ResourceLocation;

/** Marker for custom play payloads. */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {}
}
