// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** The memories of a brain-driven mob; a memory may expire after some ticks. */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private final Map<MemoryModuleType<?>, Long> expiries = new HashMap<>();

    /** getMemory */
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }

    /** hasMemoryValue */
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }

    /** setMemory */
    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        expiries.remove(type);
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    /** setMemoryWithExpiry: forgotten after ttl ticks */
    public <U> void m_21882_(MemoryModuleType<U> type, U value, long ttl) {
        m_21879_(type, value);
        expiries.put(type, ttl);
    }

    /** eraseMemory */
    public <U> void m_21936_(MemoryModuleType<U> type) { m_21879_(type, null); }

    /** tick: counts down the memories that expire */
    public void m_21865_(ServerLevel level, E entity) {
        Iterator<Map.Entry<MemoryModuleType<?>, Long>> it = expiries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<MemoryModuleType<?>, Long> e = it.next();
            if (e.getValue() <= 1) {
                memories.remove(e.getKey());
                it.remove();
            } else {
                e.setValue(e.getValue() - 1);
            }
        }
    }
}
