// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data by name. The stand-in saves into memory, so data lives as long as the server. */
public class DimensionDataStorage {
    private final Map<String, SavedData> f_78146_ = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    /** computeIfAbsent: the loaded data, else read from the last save, else made new */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) f_78146_.computeIfAbsent(name, n -> {
            CompoundTag tag = saved.get(n);
            return tag != null ? load.apply(tag.m_128469_("data")) : create.get();
        });
    }

    /** save: writes every dirty entry */
    public void m_78151_() {
        f_78146_.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("data", data.m_7176_(new CompoundTag()));
            saved.put(name, tag);
            data.m_77760_(false);
        });
    }
}
