// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/** The dragon's current phase; one instance of each phase, made on first use. */
public class EnderDragonPhaseManager {
    private final EnderDragon dragon;
    private final DragonPhaseInstance[] phases = new DragonPhaseInstance[EnderDragonPhase.m_31401_()];
    private DragonPhaseInstance currentPhase;

    public EnderDragonPhaseManager(EnderDragon dragon) {
        this.dragon = dragon;
        m_31416_(EnderDragonPhase.f_31377_);
    }

    /** setPhase */
    public void m_31416_(EnderDragonPhase<?> phase) {
        if (currentPhase != null && phase == currentPhase.m_7309_()) return;
        if (currentPhase != null) currentPhase.m_7081_();
        currentPhase = m_31418_(phase);
        currentPhase.m_7083_();
    }

    /** getCurrentPhase */
    public DragonPhaseInstance m_31415_() { return currentPhase; }

    /** getPhase */
    @SuppressWarnings("unchecked")
    public <T extends DragonPhaseInstance> T m_31418_(EnderDragonPhase<T> phase) {
        int id = phase.m_31405_();
        if (phases[id] == null) phases[id] = phase.m_31400_(dragon);
        return (T) phases[id];
    }
}
