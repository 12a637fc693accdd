package com.velvizo.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Finds the nearest campfire within the server's reach of the local player (8 blocks, measured as
 * the server measures it) and whether it is lit: R then rests at a lit one or lights an unlit one.
 */
public final class BonfireRest {

    private BonfireRest() {}

    /** The server refuses rest and light requests from farther away. */
    private static final int REACH = 8;

    /** Null means "none". */
    private static BlockPos pos = null;
    private static boolean lit = false;

    /** Once-a-tick scan around the local player. */
    public static void tick(Minecraft mc) {
        pos = null;
        lit = false;
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        BlockPos origin = mc.f_91074_.m_20183_();
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        for (int dx = -REACH; dx <= REACH; dx++)
            for (int dy = -REACH; dy <= REACH; dy++)
                for (int dz = -REACH; dz <= REACH; dz++) {
                    probe.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    BlockState state = mc.f_91073_.m_8055_(probe);
                    if (!(state.m_60734_() instanceof CampfireBlock) || !origin.m_123314_(probe, REACH)) continue;
                    double dist = origin.m_123331_(probe);
                    // The first campfire found wins a tie.
                    if (dist < bestDist) {
                        bestDist = dist;
                        pos = probe.m_7949_();
                        lit = state.m_61143_(CampfireBlock.f_51227_);
                    }
                }
    }

    public static boolean hasNearby() { return pos != null; }

    /** Whether the nearest campfire burns: rest if so, light it if not. */
    public static boolean isLit() { return lit; }

    public static BlockPos pos() { return pos; }
}
