/*
 * Creates an empty FriendlyByteBuf over a new unpooled Netty heap buffer that grows as data is
 * written.
 */
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Fabric-compatible packet buffer helpers.
 */
public final class PacketByteBufs {
    private PacketByteBufs() {
    }

    public static FriendlyByteBuf create() {
        return new FriendlyByteBuf(Unpooled.buffer());
    }
}
