package com.velvizo.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EndPortalBlock;
import net.minecraft.world.level.block.NetherPortalBlock;

/**
 * Client copy of the server's portal search ({@code PortalWarp.findPortal}): the nearest Nether or
 * End portal block within 3 blocks of the local player, so R can offer the portal.
 */
public final class PortalPrompt {

    private PortalPrompt() {}

    private static final double REACH = 3.0;

    private static boolean nearby = false;
    private static boolean end = false;

    /** Once-a-tick scan around the local player. */
    public static void tick(Minecraft mc) {
        nearby = false;
        end = false;
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        BlockPos origin = mc.f_91074_.m_20183_();
        int r = (int) Math.ceil(REACH);
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    Block block = mc.f_91073_.m_8055_(cursor).m_60734_();
                    if (!(block instanceof NetherPortalBlock) && !(block instanceof EndPortalBlock)) continue;
                    // Squared distance to the block centre, as the server measures it.
                    double dist = mc.f_91074_.m_20275_(
                            cursor.m_123341_() + 0.5, cursor.m_123342_() + 0.5, cursor.m_123343_() + 0.5);
                    if (dist <= REACH * REACH && dist < bestDist) {
                        bestDist = dist;
                        nearby = true;
                        end = block instanceof EndPortalBlock;
                    }
                }
    }

    public static boolean hasNearby() { return nearby; }

    /** The nearest portal is an End portal (else a Nether portal). */
    public static boolean isEnd() { return end; }
}
