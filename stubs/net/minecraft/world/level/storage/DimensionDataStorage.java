// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data by name. The stand-in keeps it in memory, so data lives as long as the server. */
public class DimensionDataStorage {
    private final Map<String, SavedData> f_78146_ = new HashMap<>();

    /** computeIfAbsent: the loaded data, else made new */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) f_78146_.computeIfAbsent(name, n -> create.get());
    }
}
