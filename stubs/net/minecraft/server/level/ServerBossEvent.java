// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar on the server, with the players who see it (the host mirrors it to the client). */
public class ServerBossEvent extends BossEvent {
    /** Stand-in: the bars that some player sees now, for the host to mirror on the client. */
    public static final Set<ServerBossEvent> LIVE = Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<ServerPlayer> f_8296_ = new LinkedHashSet<>();
    private boolean f_8298_ = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) { f_8296_.add(player); LIVE.add(this); }
    /** removePlayer */
    public void m_6539_(ServerPlayer player) { f_8296_.remove(player); if (f_8296_.isEmpty()) LIVE.remove(this); }
    /** getPlayers */
    public Collection<ServerPlayer> m_8324_() { return Collections.unmodifiableSet(f_8296_); }
    /** isVisible */
    public boolean m_8323_() { return f_8298_; }
}
