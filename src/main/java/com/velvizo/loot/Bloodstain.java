package com.velvizo.loot;

import com.velvizo.compat.mc.ValueInput;
import com.velvizo.compat.mc.ValueOutput;
import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The Dark Souls bloodstain: holds a dead player's droppable souls at the
 * death point. Walk over it to absorb the souls back; if you die before
 * re-absorbing, the older stain is lost.
 */
public class Bloodstain extends Entity {

    /** Souls carried by this stain. */
    private long souls = 0;

    /** The player whose death created this stain (for owner-only absorption). */
    private java.util.UUID owner;

    public Bloodstain(EntityType<? extends Bloodstain> type, Level level) {
        super(type, level);
        this.m_20242_(true); // decorative marker hovering at the death spot
    }

    public long souls() { return souls; }
    public void setSouls(long souls) { this.souls = souls; }
    public java.util.UUID owner() { return owner; }
    public void setOwner(java.util.UUID owner) { this.owner = owner; }

    /**
     * No synched data is defined; souls and owner exist only on the server and in the saved tag.
     */
    @Override protected void m_8097_() {}

    @Override
    public void m_7378_(CompoundTag c) {
        com.velvizo.compat.mc.ValueInput in = new com.velvizo.compat.mc.ValueInput(c);
        // A missing Souls tag reads as 0; a missing Owner leaves owner null, which absorb rejects.
        this.souls = in.read("Souls", com.mojang.serialization.Codec.LONG).orElse(0L);
        in.read("Owner", net.minecraft.core.UUIDUtil.f_235867_).ifPresent(u -> this.owner = u);
    }

    @Override
    public void m_7380_(CompoundTag c) {
        com.velvizo.compat.mc.ValueOutput out = new com.velvizo.compat.mc.ValueOutput(c);
        out.store("Souls", com.mojang.serialization.Codec.LONG, this.souls);
        // Owner is written only when set, matching the optional read on load.
        if (this.owner != null) out.store("Owner", net.minecraft.core.UUIDUtil.f_235867_, this.owner);
    }

    /**
     * Damage is always refused, so attacks cannot remove the stain.
     */
    @Override public boolean m_6469_(DamageSource src, float amount) { return false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Particles are sent from the server only; the client copy does nothing here.
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        // gentle swirling motes around the stain so it reads as a bloodstain
        if (f_19797_ % 4 != 0) return;
        int n = 5;
        double radius = 0.35;
        for (int i = 0; i < n; i++) {
            // The ring turns 0.04 rad per tick, about 157 ticks per full turn, drawn only every
            // 4th tick.
            double ang = (2 * Math.PI * i / n) + f_19797_ * 0.04;
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_235898_,
                    m_20185_() + Math.cos(ang) * radius, m_20186_() + 0.15,
                    m_20189_() + Math.sin(ang) * radius, 1, 0, 0.02, 0, 0.0);
        }
    }
}
