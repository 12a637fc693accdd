/*
 * Returns the server players near an entity, excluding the entity itself, by comparing squared
 * differences of the m_20185_ and m_20189_ coordinates against a radius taken from the server.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Fabric-compatible player tracking lookup.
 */
public final class PlayerLookup {
    private PlayerLookup() {
    }

    public static Collection<ServerPlayer> tracking(Entity entity) {
        if (entity.m_9236_() instanceof ServerLevel level) {
            // The radius is (m_11312_() + 1) * 16 and is compared squared to avoid a square root;
            // for example a value of 10 gives range 176 and rangeSq 30976.
            double range = (level.m_7654_().m_6846_().m_11312_() + 1) * 16.0;
            double rangeSq = range * range;
            return level.m_8795_(player -> {
                if (player == entity) {
                    return false;
                }
                double dx = player.m_20185_() - entity.m_20185_();
                double dz = player.m_20189_() - entity.m_20189_();
                return (dx * dx + dz * dz) <= rangeSq;
            });
        }
        // Entities whose level is not a ServerLevel get an empty immutable list.
        return List.of();
    }
}
