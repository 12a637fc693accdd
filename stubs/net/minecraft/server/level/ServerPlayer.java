// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * A player on the server. Its client moves it; what the server changes about it (messages,
 * teleports) goes to the client through its connection.
 */
public class ServerPlayer extends Player {
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_;
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private float respawnAngle;
    private boolean respawnForced;
    /** The height the client's last move left the player at; a teleport starts it afresh */
    private double movedFromY = Double.NaN;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), level.m_220361_(), profile);
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    /** doTick: the player's tick, run from its connection */
    public void m_9240_() {
        m_8119_();
        // the fall the client's moves make, as the server reckons it from them (doCheckFallDamage)
        if (!Double.isNaN(movedFromY)) {
            BlockPos on = m_20183_().m_7495_();
            m_7840_(m_20186_() - movedFromY, m_20096_(), m_9236_().m_8055_(on), on);
        }
        movedFromY = m_20186_();
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** setServerLevel */
    public void m_143425_(ServerLevel level) { m_284535_(level); }

    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    @Override
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    /** displayClientMessage: to the client's chat or action bar */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (f_8906_ != null) f_8906_.m_9829_(new ClientboundSystemChatPacket(message, actionBar));
    }

    /** sendSystemMessage: a chat line */
    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    /** teleportTo: here, and the client is told */
    @Override
    public void m_6021_(double x, double y, double z) {
        super.m_6021_(x, y, z);
        movedFromY = Double.NaN;
        if (f_8906_ != null) f_8906_.m_9774_(x, y, z, m_146908_(), m_146909_());
    }

    /**
     * changeDimension: the player itself goes, to the position scaled between the dimensions, or onto the
     * End's obsidian platform; leaving the End is the game's win path (less the credits): the player list
     * takes it out of the End and respawns it as a new player, which the connection takes over.
     */
    @Override
    public Entity m_5489_(ServerLevel dest) {
        ServerLevel from = m_284548_();
        if (from.m_46472_() == Level.f_46430_ && dest.m_46472_() == Level.f_46428_) {
            f_8906_.f_9743_ = from.m_7654_().m_6846_().m_11236_(this, true);
            return this;
        }
        if (dest.m_46472_() == Level.f_46430_) {
            ServerLevel.m_8617_(dest);
            m_8999_(dest, ServerLevel.f_8562_.m_123341_() + 0.5, ServerLevel.f_8562_.m_123342_(), ServerLevel.f_8562_.m_123343_() + 0.5, m_146908_(), m_146909_());
            return this;
        }
        double scale = m_9236_().m_46472_() == Level.f_46429_ ? 8.0 : dest.m_46472_() == Level.f_46429_ ? 0.125 : 1.0;
        m_8999_(dest, m_20185_() * scale, m_20186_(), m_20189_() * scale, m_146908_(), m_146909_());
        return this;
    }

    /** teleportTo: into a level, changing dimension if it is another one */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (level != from) {
            m_8127_();
            from.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
            m_146912_();
            m_143425_(level);
            m_7678_(x, y, z, yRot, xRot);
            level.m_143334_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
        movedFromY = Double.NaN;
        if (f_8906_ != null) f_8906_.m_9774_(x, y, z, yRot, xRot);
    }

    @Override
    public void m_8127_() {
        boolean riding = m_20159_();
        super.m_8127_();
        if (riding && f_8906_ != null) f_8906_.m_9774_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
    }

    /** getRespawnPosition; null when unset */
    public BlockPos m_8961_() { return respawnPosition; }

    /** getRespawnAngle */
    public float m_8962_() { return respawnAngle; }

    /** getRespawnDimension */
    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    /** setRespawnPosition */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos != null && sendMessage && !pos.equals(respawnPosition)) m_213846_(Component.m_237115_("block.minecraft.set_spawn"));
        this.respawnPosition = pos;
        this.respawnDimension = pos != null ? dimension : Level.f_46428_;
        this.respawnAngle = angle;
        this.respawnForced = forced;
    }

    /**
     * restoreFrom: a respawned player takes over the old one; keepEverything (leaving the End) keeps its
     * inventory, health and hunger. Both keep the respawn point. Forge then posts the clone.
     */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (keepEverything) {
            m_150109_().m_36006_(that.m_150109_());
            m_21153_(that.m_21223_());
            CompoundTag food = new CompoundTag();
            that.m_36324_().m_38719_(food);
            m_36324_().m_38715_(food);
        }
        m_9158_(that.respawnDimension, that.respawnPosition, that.respawnAngle, that.respawnForced, false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
        if (respawnPosition != null) {
            tag.m_128405_("SpawnX", respawnPosition.m_123341_());
            tag.m_128405_("SpawnY", respawnPosition.m_123342_());
            tag.m_128405_("SpawnZ", respawnPosition.m_123343_());
            tag.m_128379_("SpawnForced", respawnForced);
            tag.m_128350_("SpawnAngle", respawnAngle);
            tag.m_128359_("SpawnDimension", respawnDimension.m_135782_().toString());
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("SpawnX", 99)) {
            respawnPosition = new BlockPos(tag.m_128451_("SpawnX"), tag.m_128451_("SpawnY"), tag.m_128451_("SpawnZ"));
            respawnForced = tag.m_128471_("SpawnForced");
            respawnAngle = tag.m_128457_("SpawnAngle");
            ResourceLocation dim = ResourceLocation.m_135820_(tag.m_128461_("SpawnDimension"));
            respawnDimension = dim != null ? ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, dim) : Level.f_46428_;
        }
    }
}
