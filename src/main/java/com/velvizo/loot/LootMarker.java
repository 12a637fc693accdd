package com.velvizo.loot;

import com.velvizo.compat.mc.ValueInput;
import com.velvizo.compat.mc.ValueOutput;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A floating "Loot Marker" ring holding dropped items. It cannot be damaged;
 * its contents are exposed through {@link #items()}.
 */
public class LootMarker extends Entity {

    /** Items contained in this ring, merged into stacks no larger than each item's max. */
    private List<ItemStack> items = new ArrayList<>();

    public LootMarker(EntityType<? extends LootMarker> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        // server-authoritative; nothing synced
    }

    @Override
    public void m_7378_(CompoundTag c) {
        com.velvizo.compat.mc.ValueInput in = new com.velvizo.compat.mc.ValueInput(c);
        // A missing Items tag loads as an empty list; wrapping in ArrayList keeps it mutable for
        // merge.
        this.items = new ArrayList<>(in.read("Items", ItemStack.f_41582_.listOf()).orElse(List.of()));
    }

    @Override
    public void m_7380_(CompoundTag c) {
        com.velvizo.compat.mc.ValueOutput out = new com.velvizo.compat.mc.ValueOutput(c);
        // The whole list is saved as it stands, with one entry per stored stack.
        out.store("Items", ItemStack.f_41582_.listOf(), this.items);
    }

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        return false; // non-interactable
    }

    /** @return live (mutable) list of the ring's items. */
    public List<ItemStack> items() { return items; }

    /** Add a stack, merging into an existing same-item stack (respecting max stack size). */
    public void merge(ItemStack incoming) {
        if (incoming.m_41619_()) return;
        // Works on a copy so the caller's stack is never shrunk.
        ItemStack remaining = incoming.m_41777_();
        for (ItemStack existing : items) {
            // Only stacks the library's same-item check treats as matching are combined.
            if (ItemStack.m_150942_(existing, remaining)) {
                // Example: existing 60 of max 64 plus incoming 10 moves 4 and appends the other 6
                // as a new stack.
                int space = existing.m_41741_() - existing.m_41613_();
                if (space > 0) {
                    int move = Math.min(space, remaining.m_41613_());
                    existing.m_41769_(move);
                    remaining.m_41774_(move);
                    if (remaining.m_41619_()) return;
                }
            }
        }
        // Reached with whatever did not fit, or the full copy when nothing matched.
        items.add(remaining);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        // orbiting wisps so the ring reads as collectable
        if (f_19797_ % 3 == 0) {
            int n = 8;
            double radius = 0.4;
            for (int i = 0; i < n; i++) {
                double ang = (2 * Math.PI * i / n) + f_19797_ * 0.05;
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
                        m_20185_() + Math.cos(ang) * radius,
                        m_20186_() + 0.25,
                        m_20189_() + Math.sin(ang) * radius,
                        1, 0, 0, 0, 0.0);
            }
        }
    }
}
