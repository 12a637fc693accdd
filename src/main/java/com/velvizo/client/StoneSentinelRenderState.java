package com.velvizo.client;

import net.minecraft.client.renderer.entity.state.IronGolemRenderState;

/**
 * Render state for the Stone Sentinel mob.
 * Extends IronGolemRenderState.
 */
public class StoneSentinelRenderState extends IronGolemRenderState {
    /** Current combat pose of the sentinel, used for animation. */
    public int combatPose = 0;
}
