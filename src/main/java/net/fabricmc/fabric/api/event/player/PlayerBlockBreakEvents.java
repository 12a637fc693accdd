/*
 * Lets callbacks veto a player breaking a block by bridging the BEFORE event onto Forge's block
 * break event. Class initialization builds BEFORE first, then the static block adds a Forge bus
 * listener that asks BEFORE's invoker about each break and cancels the Forge event when the
 * combined answer is false.
 */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/**
 * Adapts Fabric's {@code PlayerBlockBreakEvents.BEFORE} to Forge's {@link BlockEvent.BreakEvent}.
 */
public final class PlayerBlockBreakEvents {
    private PlayerBlockBreakEvents() {
    }

    public static final Event<Before> BEFORE = EventFactory.createArrayBacked(
            Before.class,
            callbacks -> (level, player, pos, state, blockEntity) -> {
                // Callbacks run in registration order and the first false stops the rest; with no
                // callbacks, or all returning true, the break is allowed.
                for (Before callback : callbacks) {
                    if (!callback.beforeBlockBreak(level, player, pos, state, blockEntity)) {
                        return false;
                    }
                }
                return true;
            }
    );

    static {
        MinecraftForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
            // Only events whose level is a Level reach the callbacks; for any other level type the
            // Forge event stays uncanceled.
            if (event.getLevel() instanceof Level level) {
                boolean allowed = BEFORE.invoker().beforeBlockBreak(level, event.getPlayer(), event.getPos(), event.getState(), level.m_7702_(event.getPos()));
                if (!allowed) {
                    event.setCanceled(true);
                }
            }
        });
    }

    @FunctionalInterface
    public interface Before {
        boolean beforeBlockBreak(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity);
    }
}
