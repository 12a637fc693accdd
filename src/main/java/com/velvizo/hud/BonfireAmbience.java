package com.velvizo.hud;

import com.velvizo.sound.VelviZoSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Client-side bonfire proximity ambience: while you're near a lit campfire, loop the bonfire crackle;
 * when none is near any more, stop it. One campfire at a time (the closest within range). The instance
 * is positioned on that campfire block and stops itself once the block is no longer a lit campfire. */
public final class BonfireAmbience {
    private BonfireAmbience() {}

    private static final int SCAN_RADIUS = 16;     // horizontal
    private static final int SCAN_VERTICAL = 6;    // vertical band around the player's feet
    /**
     * Each scan reads 33 x 13 x 33 = 14157 block states, so it runs only every SCAN_INTERVAL
     * ticks.
     */
    private static final int SCAN_INTERVAL = 10;   // ticks between rescans (~0.5s) -- bounds the work

    private static CampfireSound current; // the bonfire playing right now (null = silent)
    private static int cooldown = 0;
    // Last position we scanned from. While standing still we keep the sound we already found instead of
    // re-running the block scan every interval.
    private static BlockPos lastScanPos;

    /** Called once per client tick. */
    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91073_ == null) { stop(mc); lastScanPos = null; return; }
        // The sound may have stopped itself or been dropped by the sound manager -- forget it so a fresh
        // one can be started here.
        if (current != null && (current.m_7801_() || !mc.m_91106_().m_120403_(current))) current = null;
        // Only the scan itself touches the world.
        if (cooldown > 0) { cooldown--; return; }
        cooldown = SCAN_INTERVAL;

        BlockPos here = player.m_20183_();
        // Only the block position matters, so moving within the same block counts as standing
        // still.
        boolean moved = lastScanPos == null || !here.equals(lastScanPos);
        // Standing still near the bonfire we already found -- nothing to do.
        if (!moved && current != null) return;

        lastScanPos = here.m_7949_();
        BlockPos nearest = findCampfire(mc, here);
        // If there is no campfire and the player has not moved, the next scan waits 40 ticks
        // (about 2 s) instead of 10.
        if (nearest == null) { stop(mc); if (!moved) cooldown = 40; return; }   // idle: back off far
        // The same campfire keeps its running sound. A nearer or different one replaces it.
        if (current == null || !nearest.equals(current.pos)) {
            stop(mc);
            current = new CampfireSound(nearest);
            mc.m_91106_().m_120367_(current);
        }
    }

    private static void stop(Minecraft mc) {
        if (current != null) { mc.m_91106_().m_120399_(current); current = null; }
    }

    private static BlockPos findCampfire(Minecraft mc, BlockPos origin) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // Distances are squared: radius 16 gives 256. Box corners fall outside it, so the range is
        // round horizontally, capped at 6 blocks up and down.
        double maxDist = SCAN_RADIUS * (double) SCAN_RADIUS;
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos();
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS; dx++)
            for (int dy = -SCAN_VERTICAL; dy <= SCAN_VERTICAL; dy++)
                for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS; dz++) {
                    probe.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    BlockState state = mc.f_91073_.m_8055_(probe);
                    // Unlit campfires are ignored, matching the check that stops the sound.
                    if (state.m_60734_() instanceof CampfireBlock && state.m_61143_(CampfireBlock.f_51227_)) {
                        double dist = origin.m_123331_(probe);
                        // With a strict less-than, the first campfire found wins a tie.
                        if (dist <= maxDist && dist < bestDist) { bestDist = dist; best = probe.m_7949_(); }
                    }
                }
        return best;
    }

    /** A looping positioned sound bound to one campfire block. Stops itself once the block is no longer
     * a lit campfire (or the level is gone). */
    private static final class CampfireSound extends AbstractTickableSoundInstance {
        private final BlockPos pos;

        CampfireSound(BlockPos pos) {
            // Linear attenuation fades the sound with distance from the campfire.
            super(VelviZoSounds.BONFIRE_AMBIENT, SoundSource.BLOCKS, RandomSource.m_216327_());
            this.pos = pos;
            // Sound source is the centre of the block.
            this.f_119575_ = pos.m_123341_() + 0.5;
            this.f_119576_ = pos.m_123342_() + 0.5;
            this.f_119577_ = pos.m_123343_() + 0.5;
            this.f_119573_ = 1.0f;
            this.f_119574_ = 1.0f;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119580_ = SoundInstance.Attenuation.LINEAR;
        }

        @Override
        public void m_7788_() {
            Minecraft mc = Minecraft.m_91087_();
            BlockState state = mc.f_91073_ == null ? null : mc.f_91073_.m_8055_(pos);
            // Stopping here lets tick() forget this instance and start a new one on a later scan.
            if (state == null || !(state.m_60734_() instanceof CampfireBlock) || !state.m_61143_(CampfireBlock.f_51227_)) m_119609_();
        }
    }
}
