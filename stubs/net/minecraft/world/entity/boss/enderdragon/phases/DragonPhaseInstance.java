// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.phys.Vec3;

/** What the dragon is doing now. */
public interface DragonPhaseInstance {
    /** doServerTick */
    void m_6989_();

    /** begin */
    void m_7083_();

    /** end */
    void m_7081_();

    /** getFlySpeed */
    float m_7072_();

    /** getFlyTargetLocation: where to fly; null to keep the current motion */
    Vec3 m_5535_();

    /** getPhase */
    EnderDragonPhase<? extends DragonPhaseInstance> m_7309_();
}
