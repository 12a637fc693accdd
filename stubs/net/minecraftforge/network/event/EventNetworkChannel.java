// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraftforge.network.event;

import java.util.function.Consumer;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkEvent;

/** A channel whose packets are posted as {@link NetworkEvent}s to its listeners. */
public class EventNetworkChannel {
    private final IEventBus listeners = new EventBus();

    public <T extends NetworkEvent> void addListener(Consumer<T> eventListener) {
        listeners.addListener(eventListener);
    }

    /** Hands an arrived packet to the listeners; returns whether one marked it handled. */
    public boolean dispatch(NetworkEvent event) {
        listeners.post(event);
        return event.getSource().get().getPacketHandled();
    }
}
