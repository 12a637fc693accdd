package com.velvizo.hud;

/**
 * Client-only glow pulse per hotbar rotation group, set by {@link #flash(int)} and faded linearly per client tick.
 * Also holds an optimistic quick-item slot prediction until the synced slot catches up.
 */
public final class CycleFlash {
    private CycleFlash() {}

    private static final float DECAY = 0.20f; // intensity lost per client tick (~0.25s full fade)
    private static final float[] level = new float[3]; // 1 = just flashed -> 0 = done, per group 0..2

    public static void flash(int group) {
        // Out-of-range groups are ignored, and intensity() reads them as 0.
        if (group >= 0 && group < level.length) level[group] = 1f;
    }

    public static void tick() {
        // A flash of 1 reaches 0 after about 5 ticks; Math.max keeps float drift from going below
        // 0.
        for (int i = 0; i < level.length; i++) if (level[i] > 0f) level[i] = Math.max(0f, level[i] - DECAY);
    }

    /** In-flight cycle intensity 0..1 for a group (0 = idle). */
    public static float intensity(int group) {
        return group >= 0 && group < level.length ? level[group] : 0f;
    }

    // --- Quick-item displayed-slot prediction ---
    // The predicted slot is shown right away and held until the synced slot matches it, with a 1s timeout so a
    // lost update cannot pin it forever.
    private static int predictedQuick = -1; // -1 = no pending prediction
    private static long predictedAtMs;

    /** Record an optimistic quick-item pick (client-side, on cycle). */
    public static void predictQuick(int index) {
        // A new pick replaces any pending one and restarts the 1s timeout. A negative index means
        // no prediction.
        predictedQuick = index;
        predictedAtMs = System.currentTimeMillis();
    }

    /** The quick slot to DISPLAY: the pending prediction until the synced slot matches it (or it times out), else the
     *  synced slot. Clears itself once the synced slot catches up. */
    public static int displayedQuick(int syncedIndex) {
        if (predictedQuick >= 0) {
            // Example: predicted 2, synced still 1 after 1001ms shows 1 and drops the prediction.
            if (syncedIndex == predictedQuick || System.currentTimeMillis() - predictedAtMs > 1000L) {
                predictedQuick = -1;
            } else {
                return predictedQuick;
            }
        }
        return syncedIndex;
    }
}
