package com.velvizo.loot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Chest opening: the container is emptied and its contents drop as Loot Marker
 * rings above it. The lid event and a sound play immediately; the rings appear
 * after a short delay.
 */
public final class ChestLoot {
    private ChestLoot() {}

    /** Delay between opening and the rings appearing, in ticks (20 = 1s). */
    private static final int DELAY_TICKS = 20;

    /**
     * One queue shared by all levels; entries hold level references, so it is emptied on server
     * stop.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    /** Drop pending delayed spawns on server shutdown. */
    public static void onServerStop() { PENDING.clear(); }

    private static final class Pending {
        final ServerLevel level;
        final double x, y, z;
        final List<ItemStack> contents;
        int ticks;
        Pending(ServerLevel level, double x, double y, double z, List<ItemStack> contents, int ticks) {
            this.level = level; this.x = x; this.y = y; this.z = z;
            this.contents = contents; this.ticks = ticks;
        }
    }

    /**
     * Opens and empties a container, queueing its contents to drop as rings.
     * Does nothing if the block entity at {@code pos} is not a {@link Container}.
     */
    public static void open(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        // A non-container block gets no lid event or sound either.
        if (!(be instanceof Container container)) return;

        var state = level.m_8055_(pos);
        Block block = state.m_60734_();
        // block event 1 with an open count of 1 raises the lid
        level.m_7696_(pos, block, 1, 1);
        level.m_5594_(null, pos, SoundEvents.f_11749_, SoundSource.BLOCKS,
                0.5f, 0.8f);

        // An empty container still opens and plays its sound but queues nothing.
        if (container.m_7983_()) return;

        List<ItemStack> contents = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            // Stacks are copied before their slot is cleared, so the queued items do not depend on
            // the container.
            if (!s.m_41619_()) contents.add(s.m_41777_());
            container.m_6836_(i, ItemStack.f_41583_);
        }
        // Guards the case where no slot held a non-empty stack despite the check above.
        if (contents.isEmpty()) return;

        PENDING.add(new Pending(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6, pos.m_123343_() + 0.5,
                contents, DELAY_TICKS));
    }

    /** Call once per server tick; spawns rings whose delay has elapsed. */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        if (PENDING.isEmpty()) return;
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            // Pre-decrement: with DELAY_TICKS 20 the rings spawn on the 20th tick after opening.
            if (--p.ticks > 0) continue;
            // ensure the chunk is loaded before spawning
            p.level.m_46745_(BlockPos.m_274561_(p.x, p.y, p.z));
            spawnRings(p);
            it.remove();
        }
    }

    /** Split the contents alternately into up to two rings. */
    private static void spawnRings(Pending p) {
        List<ItemStack> ring1 = new ArrayList<>();
        List<ItemStack> ring2 = new ArrayList<>();
        for (int i = 0; i < p.contents.size(); i++) {
            (i % 2 == 0 ? ring1 : ring2).add(p.contents.get(i));
        }
        spawnRing(p, ring1);
        if (!ring2.isEmpty()) spawnRing(p, ring2);
    }

    private static void spawnRing(Pending p, List<ItemStack> items) {
        LootMarker ring = new LootMarker(VelviZoEntities.LOOT_MARKER, p.level);
        ring.m_6034_(p.x, p.y, p.z);
        // Same-item stacks in one ring may combine, so a ring can hold fewer stacks than it was
        // given.
        for (ItemStack s : items) ring.merge(s);
        p.level.m_7967_(ring);
    }
}
