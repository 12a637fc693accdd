// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * The connected players. A leaving player's data is saved (saveWithoutId) and read back (load)
 * when the same player joins again, with the level named by its saved "Dimension".
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();
    /** Stands in for the world's playerdata files. */
    private final Map<UUID, CompoundTag> playerData = new HashMap<>();
    private int viewDistance = 10;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** placeNewPlayer: loads the player's data, connects it, adds it to its level, posts the login. */
    public void m_11261_(Connection connection, ServerPlayer player) {
        CompoundTag data = m_11224_(player);
        ServerLevel level = null;
        if (data != null && data.m_128425_("Dimension", 8)) {
            ResourceLocation dim = ResourceLocation.m_135820_(data.m_128461_("Dimension"));
            if (dim != null) level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dim));
        }
        player.m_143425_(level != null ? level : server.m_129783_());
        new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        playersByUUID.put(player.m_20148_(), player);
        ((ServerLevel) player.m_9236_()).m_8834_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** load: reads the saved data into the player; null for a first join. */
    @Nullable public CompoundTag m_11224_(ServerPlayer player) {
        CompoundTag data = playerData.get(player.m_20148_());
        if (data != null) player.m_20258_(data.m_6426_());
        return data;
    }

    /** save */
    protected void m_6765_(ServerPlayer player) {
        playerData.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
    }

    /** remove: posts the logout, saves the player and takes it out of its level. */
    public void m_11286_(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        m_6765_(player);
        ((ServerLevel) player.m_9236_()).m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        playersByUUID.remove(player.m_20148_(), player);
    }

    /**
     * respawn: the player leaves its level and a new player with the same profile, connection and id is
     * restored from it, placed at its respawn point (or the overworld spawn) and added; then the respawn
     * event. keepEverything is the way out of the End.
     */
    public ServerPlayer m_11236_(ServerPlayer player, boolean keepEverything) {
        players.remove(player);
        player.m_284548_().m_143261_(player, Entity.RemovalReason.DISCARDED);
        BlockPos pos = player.m_8961_();
        ServerLevel level = pos != null ? server.m_129880_(player.m_8963_()) : null;
        ServerPlayer respawned = new ServerPlayer(server, level != null ? level : server.m_129783_(), player.m_36316_());
        respawned.f_8906_ = player.f_8906_;
        respawned.m_9015_(player, keepEverything);
        respawned.m_20234_(player.m_19879_());
        if (level != null) respawned.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player.m_8962_(), 0.0F);
        respawned.f_8906_.m_9774_(respawned.m_20185_(), respawned.m_20186_(), respawned.m_20189_(), respawned.m_146908_(), respawned.m_146909_());
        respawned.m_284548_().m_8834_(respawned);
        players.add(respawned);
        playersByUUID.put(respawned.m_20148_(), respawned);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned, keepEverything));
        return respawned;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }

    /** getPlayer */
    @Nullable public ServerPlayer m_11259_(UUID id) { return playersByUUID.get(id); }

    /** getPlayerCount */
    public int m_11309_() { return players.size(); }

    /** getViewDistance */
    public int m_11312_() { return viewDistance; }
}
