// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;

/** The client's end of the play connection: sends packets to the server and handles what it sends back. */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft f_104888_;
    private final Connection f_104885_;

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        this.f_104888_ = minecraft;
        this.f_104885_ = connection;
    }

    public void m_104955_(Packet<?> packet) {
        f_104885_.m_129512_(packet);
    }

    /** A mod channel's packet goes to that channel's listeners (Forge's network hook). */
    @Override
    public void m_7413_(ClientboundCustomPayloadPacket packet) {
        NetworkEvent.Context context = new NetworkEvent.Context(null, f_104888_);
        NetworkRegistry.findTarget(packet.m_132042_()).ifPresent(channel ->
                channel.dispatch(new NetworkEvent.ClientCustomPayloadEvent(packet.m_132045_(), () -> context)));
    }

    /** A chat line, or the action-bar text. */
    @Override
    public void m_213990_(ClientboundSystemChatPacket packet) {
        if (packet.overlay()) f_104888_.f_91065_.m_93063_(packet.content(), false);
        else f_104888_.f_91065_.m_93076_().m_93785_(packet.content());
    }

    /** The server moved the player: take the position and confirm it. */
    @Override
    public void m_5682_(ClientboundPlayerPositionPacket packet) {
        if (f_104888_.f_91074_ == null) return;
        f_104888_.f_91074_.m_19890_(packet.x(), packet.y(), packet.z(), packet.yRot(), packet.xRot());
        f_104888_.f_91074_.m_20256_(Vec3.f_82478_);
        m_104955_(new ServerboundAcceptTeleportationPacket(packet.id()));
    }

    /** The server closed the connection: the client leaves the world. */
    @Override
    public void m_7026_(Component reason) {
        f_104888_.m_91399_();
    }
}
