/*
 * Lets callbacks decide the outcome of a player right-clicking a block, driven by Forge's
 * right-click-block event. Loading the interface initializes EVENT through Init.create, which
 * builds the combined event and registers one Forge listener that forwards each right-click to the
 * invoker and writes a non-PASS result back onto the Forge event.
 */
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Adapts Fabric's {@code UseBlockCallback.EVENT} to Forge's {@link PlayerInteractEvent.RightClickBlock}.
 */
@FunctionalInterface
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = Init.create();

    InteractionResult interact(Player player, Level level, InteractionHand hand, BlockHitResult hit);

    final class Init {
        private Init() {
        }

        static Event<UseBlockCallback> create() {
            Event<UseBlockCallback> event = EventFactory.createArrayBacked(
                    UseBlockCallback.class,
                    callbacks -> (player, level, hand, hit) -> {
                        // The first callback returning anything other than PASS decides the result
                        // and skips the rest; PASS comes back only when every callback passes or
                        // none is registered.
                        for (UseBlockCallback callback : callbacks) {
                            InteractionResult result = callback.interact(player, level, hand, hit);
                            if (result != InteractionResult.PASS) {
                                return result;
                            }
                        }
                        return InteractionResult.PASS;
                    }
            );

            MinecraftForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickBlock forgeEvent) -> {
                InteractionResult result = event.invoker().interact(
                        forgeEvent.getEntity(),
                        forgeEvent.getLevel(),
                        forgeEvent.getHand(),
                        forgeEvent.getHitVec()
                );
                // A PASS result leaves the Forge event untouched, neither canceled nor given a
                // cancellation result.
                if (result == InteractionResult.PASS) {
                    return;
                }

                forgeEvent.setCancellationResult(result);
                // Cancellation happens when m_5776_ on the level returns false or the result is
                // FAIL; for example SUCCESS with m_5776_ returning true sets only the cancellation
                // result and leaves the event uncanceled.
                if (!forgeEvent.getLevel().m_5776_() || result == InteractionResult.FAIL) {
                    forgeEvent.setCanceled(true);
                }
            });

            return event;
        }
    }
}
