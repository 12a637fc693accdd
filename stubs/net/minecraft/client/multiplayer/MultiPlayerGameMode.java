// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** The player's actions on the client: done locally as the client predicts them and sent to the server. */
public class MultiPlayerGameMode {
    private final Minecraft f_105189_;
    private final ClientPacketListener f_105190_;
    private GameType f_105197_ = GameType.SURVIVAL;
    private int sequence;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.f_105189_ = minecraft;
        this.f_105190_ = connection;
    }

    /** The game mode the server gave this player. */
    public void m_105279_(GameType type) {
        this.f_105197_ = type;
    }

    public GameType m_105295_() {
        return f_105197_;
    }

    public float m_105286_() {
        return f_105197_ == GameType.CREATIVE ? 5.0F : 4.5F;
    }

    public void m_105223_(Player player, Entity target) {
        f_105190_.m_104955_(ServerboundInteractPacket.m_179605_(target, player.m_6144_()));
        player.m_5706_(target);
        player.m_36334_();
    }

    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) {
        f_105190_.m_104955_(ServerboundInteractPacket.m_179608_(target, player.m_6144_(), hand));
        return player.m_36157_(target, hand);
    }

    /** Right click on a block: Forge's RightClickBlock on the client, then the block's own use; then the server is told. */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand,
            BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        InteractionResult result = MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult()
                : player.m_9236_().m_8055_(hit.m_82425_()).m_60664_(player.m_9236_(), player, hand, hit);
        f_105190_.m_104955_(new ServerboundUseItemOnPacket(hand, hit, ++sequence));
        return result;
    }

    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        InteractionResult result = player.m_21120_(hand).m_41682_(player.m_9236_(), player, hand).m_19089_();
        f_105190_.m_104955_(new ServerboundUseItemPacket(hand, ++sequence));
        return result;
    }

    public void m_105277_(Player player) {
        f_105190_.m_104955_(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.RELEASE_USE_ITEM,
                BlockPos.f_121853_, Direction.DOWN, 0));
        player.m_21253_();
    }

    /** Starts breaking a block; the server decides what breaking it does. */
    public boolean m_105269_(BlockPos pos, Direction face) {
        f_105190_.m_104955_(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK,
                pos, face, ++sequence));
        return true;
    }
}
