package net.fabricmc.fabric.api.networking.v1;

/**
 * Placeholder for Fabric's packet sender object.
 */
public final class PacketSender {
}
