package com.velvizo.compat;

/**
 * Stand-in for vanilla's {@code DeltaTracker}: carries the partial tick passed to HUD elements.
 */
public record DeltaTracker(float partialTick) {
	/** The partial game-tick used to interpolate rendering between ticks; the flag is ignored. */
	public float getGameTimeDeltaPartialTick(boolean runsNormally) {
		// Returns the same value whatever the flag is.
		return partialTick;
	}
}
