/*
 * Bridges Forge's command-registration event to a Fabric-style callback list. Init.create builds
 * an array-backed Event whose invoker runs each registered callback in order, then subscribes one
 * Forge listener that passes the dispatcher, build context and command selection to the current
 * invoker.
 */
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * Adapts Fabric's {@code CommandRegistrationCallback.EVENT} to Forge's {@link RegisterCommandsEvent}.
 */
@FunctionalInterface
public interface CommandRegistrationCallback {
    /**
     * Initialized once, on first use of the interface, so only one Forge listener is ever added.
     */
    Event<CommandRegistrationCallback> EVENT = Init.create();

    void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment);

    final class Init {
        private Init() {
        }

        /**
         * The listener fetches the invoker at each post rather than at creation, so callbacks
         * registered later still run in later command builds.
         */
        static Event<CommandRegistrationCallback> create() {
            Event<CommandRegistrationCallback> event = EventFactory.createArrayBacked(
                    CommandRegistrationCallback.class,
                    callbacks -> (dispatcher, registryAccess, environment) -> {
                        for (CommandRegistrationCallback callback : callbacks) {
                            callback.register(dispatcher, registryAccess, environment);
                        }
                    }
            );
            // Forge posts the event each time a server builds its command tree.
            MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent forgeEvent) -> event.invoker().register(
                    forgeEvent.getDispatcher(), forgeEvent.getBuildContext(), forgeEvent.getCommandSelection()));
            return event;
        }
    }
}
