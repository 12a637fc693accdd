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
    private BlockPos f_105191_ = new BlockPos(-1, -1, -1);
    private float f_105193_;
    private int f_105195_;
    private boolean f_105196_;
    private GameType f_105197_ = GameType.SURVIVAL;
    private int sequence;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.f_105189_ = minecraft;
        this.f_105190_ = connection;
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

    /** startDestroyBlock: starts digging (the server breaks at once in creative; so does a block with no hardness) */
    public boolean m_105269_(BlockPos pos, Direction face) {
        if (f_105196_ && pos.equals(f_105191_)) return true;
        if (f_105196_) send(ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, f_105191_, face);
        send(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, face);
        LocalPlayer player = f_105189_.f_91074_;
        if (player.m_9236_().m_8055_(pos).m_60625_(player, player.m_9236_(), pos) >= 1.0F) {
            send(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos, face);
            f_105195_ = 5;
            return true;
        }
        f_105196_ = true;
        f_105191_ = pos;
        f_105193_ = 0.0F;
        return true;
    }

    /**
     * continueDestroyBlock: attack held on a block adds the block's destroy progress each tick; when
     * it is whole the server is told the block is broken (it removes it: the client reads its store)
     */
    public boolean m_105283_(BlockPos pos, Direction face) {
        if (f_105195_ > 0) {
            f_105195_--;
            return true;
        }
        if (!f_105196_ || !pos.equals(f_105191_)) return m_105269_(pos, face);
        LocalPlayer player = f_105189_.f_91074_;
        f_105193_ += player.m_9236_().m_8055_(pos).m_60625_(player, player.m_9236_(), pos);
        if (f_105193_ >= 1.0F) {
            f_105196_ = false;
            f_105193_ = 0.0F;
            f_105195_ = 5;
            send(ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, pos, face);
        }
        return true;
    }

    /** stopDestroyBlock: attack let go (or the block looked away from) before it broke */
    public void m_105276_() {
        if (f_105196_) send(ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, f_105191_, Direction.DOWN);
        f_105196_ = false;
        f_105193_ = 0.0F;
    }

    private void send(ServerboundPlayerActionPacket.Action action, BlockPos pos, Direction face) {
        f_105190_.m_104955_(new ServerboundPlayerActionPacket(action, pos, face, ++sequence));
    }
}
