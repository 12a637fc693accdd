package com.velvizo.hud;

/**
 * Marker for screens the player can keep walking in while they are open.
 */
public interface WalkableScreen {
}
