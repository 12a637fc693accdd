package com.velvizo.loot;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.AABB;

/**
 * Finds the nearest loot marker within reach of the local player, or the
 * nearest bloodstain when no loot marker is in reach.
 */
public final class LootPickup {

    private LootPickup() {}

    /** Reach for "pick up". */
    private static final double REACH = 1.5;

    /**
     * -1 means "none"; the accessors treat any id of 0 or more as present.
     */
    private static int nearbyId = -1;
    /** Nearest bloodstain within reach (only looked for when no loot is near). */
    private static int stainId = -1;

    /** Once-a-tick scan around the local player. */
    public static void tick(Minecraft mc) {
        // Both ids are cleared first so that an early return (no player or level) reports nothing,
        // rather than last tick's result.
        nearbyId = -1;
        stainId = -1;
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        AABB box = mc.f_91074_.m_20191_().m_82400_(REACH);
        List<LootMarker> markers = mc.f_91073_.m_45976_(LootMarker.class, box);
        LootMarker best = null;
        double bestDist = Double.MAX_VALUE;
        for (LootMarker marker : markers) {
            double dist = marker.m_20280_(mc.f_91074_);
            // The strict < keeps the first of two equally distant markers.
            if (dist < bestDist) {
                bestDist = dist;
                best = marker;
            }
        }
        // Loot wins over stains: stainId stays -1 here, so hasNearbyStain is false while any loot
        // marker is in reach.
        if (best != null) {
            nearbyId = best.m_19879_();
            return;
        }
        // No loot in reach: look for a bloodstain instead.
        List<Bloodstain> stains = mc.f_91073_.m_45976_(Bloodstain.class, box);
        Bloodstain bestStain = null;
        double bestStainDist = Double.MAX_VALUE;
        for (Bloodstain stain : stains) {
            double dist = stain.m_20280_(mc.f_91074_);
            if (dist < bestStainDist) {
                bestStainDist = dist;
                bestStain = stain;
            }
        }
        if (bestStain != null) {
            stainId = bestStain.m_19879_();
        }
    }

    public static boolean hasNearby() { return nearbyId >= 0; }
    public static int nearbyId() { return nearbyId; }

    /** True when there's a bloodstain in reach (and nothing to loot). */
    public static boolean hasNearbyStain() { return stainId >= 0; }
    public static int stainId() { return stainId; }
}
