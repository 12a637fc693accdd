// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.TickablePacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;

/** The server's end of one player's connection. */
public class ServerGamePacketListenerImpl implements ServerGamePacketListener, TickablePacketListener {
    /** Squared reach for entities. */
    private static final double MAX_INTERACTION_DISTANCE = 36.0;
    public final Connection f_9742_;
    private final MinecraftServer f_9745_;
    public ServerPlayer f_9743_;
    /** The id of the teleport the client has not confirmed yet, or -1; its moves are ignored until then. */
    private int awaitingTeleport = -1;
    private int teleportIds;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.f_9745_ = server;
        this.f_9742_ = connection;
        connection.m_129505_(this);
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** send: to the client's end of the connection. */
    public void m_9829_(Packet<?> packet) {
        f_9742_.m_129512_(packet);
    }

    /** tick: the player's own tick. */
    @Override public void m_9933_() {
        f_9743_.m_9240_();
    }

    /** handleCustomPayload: to the channel's listeners, with the player as sender. */
    @Override public void m_7423_(ServerboundCustomPayloadPacket packet) {
        NetworkEvent.Context context = new NetworkEvent.Context(f_9743_, f_9745_);
        NetworkRegistry.findTarget(packet.m_179796_()).ifPresent(channel ->
                channel.dispatch(new NetworkEvent.ServerCustomPayloadEvent(packet.m_179797_(), () -> context)));
    }

    /** handleInteract: attack or use an entity within reach. */
    @Override public void m_6946_(ServerboundInteractPacket packet) {
        ServerPlayer player = f_9743_;
        Entity target = packet.m_179603_((ServerLevel) player.m_9236_());
        player.m_20260_(packet.m_134061_());
        if (target == null || player.m_20280_(target) >= MAX_INTERACTION_DISTANCE) return;
        packet.m_179617_(new ServerboundInteractPacket.Handler() {
            @Override public void m_142299_(InteractionHand hand) {
                player.m_36157_(target, hand);
            }

            @Override public void m_141994_() {
                if (target != player) player.m_5706_(target);
            }
        });
    }

    /** handleUseItemOn: a hand used on a block within reach. */
    @Override public void m_6371_(ServerboundUseItemOnPacket packet) {
        ServerPlayer player = f_9743_;
        InteractionHand hand = packet.m_134703_();
        BlockHitResult hit = packet.m_134706_();
        BlockPos pos = hit.m_82425_();
        double dx = player.m_20185_() - (pos.m_123341_() + 0.5), dy = player.m_20186_() - (pos.m_123342_() + 0.5) + 1.5;
        double dz = player.m_20189_() - (pos.m_123343_() + 0.5);
        if (dx * dx + dy * dy + dz * dz > 64.0) return;
        player.f_8941_.m_7179_(player, player.m_9236_(), player.m_21120_(hand), hand, hit);
    }

    /** handleUseItem */
    @Override public void m_5760_(ServerboundUseItemPacket packet) {
        ServerPlayer player = f_9743_;
        InteractionHand hand = packet.m_134710_();
        player.f_8941_.m_6261_(player, player.m_9236_(), player.m_21120_(hand), hand);
    }

    /** handlePlayerAction: releasing a used item, or digging. */
    @Override public void m_7502_(ServerboundPlayerActionPacket packet) {
        ServerPlayer player = f_9743_;
        switch (packet.m_134283_()) {
            case RELEASE_USE_ITEM -> player.m_21253_();
            case START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK -> player.f_8941_.m_214168_(packet.m_134274_(),
                    packet.m_134283_(), packet.m_134280_(), player.m_9236_().m_151558_(), packet.m_237983_());
            default -> { }
        }
    }

    /** handleMovePlayer: takes the client's position, rotation and ground flag. */
    @Override public void m_7185_(ServerboundMovePlayerPacket packet) {
        if (awaitingTeleport >= 0) return;
        ServerPlayer player = f_9743_;
        player.m_19890_(packet.m_134129_(player.m_20185_()), packet.m_134140_(player.m_20186_()), packet.m_134146_(player.m_20189_()),
                packet.m_134131_(player.m_146908_()), packet.m_134142_(player.m_146909_()));
        player.m_6853_(packet.m_134139_());
    }

    /** teleport: moves the player and tells the client. */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        f_9743_.m_19890_(x, y, z, yRot, xRot);
        awaitingTeleport = ++teleportIds;
        m_9829_(new net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket(x, y, z, yRot, xRot, awaitingTeleport));
    }

    /** handleAcceptTeleportPacket */
    @Override public void m_7376_(net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket packet) {
        if (packet.id() == awaitingTeleport) awaitingTeleport = -1;
    }

    /** disconnect */
    public void m_9942_(Component reason) {
        f_9742_.m_129507_(reason);
    }

    /** onDisconnect: the player leaves the game. */
    @Override public void m_7026_(Component reason) {
        f_9745_.m_6846_().m_11286_(f_9743_);
    }
}
