// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** Codecs over NBT: numbers keep their width, lists of ints become int arrays, maps compounds. */
public class NbtOps implements DynamicOps<Tag> {
    /** INSTANCE */
    public static final NbtOps f_128958_ = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.f_128534_; }

    @Override public Tag createNumeric(Number n) { return DoubleTag.m_128500_(n.doubleValue()); }

    public Tag createByte(byte v) { return ByteTag.m_128266_(v); }

    public Tag createInt(int v) { return IntTag.m_128679_(v); }

    public Tag createLong(long v) { return LongTag.m_128882_(v); }

    public Tag createBoolean(boolean v) { return ByteTag.m_128273_(v); }

    @Override public Tag createString(String v) { return StringTag.m_129297_(v); }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.m_7916_()) : DataResult.error(() -> "Not a string: " + input);
    }

    /** A list; all ints become an int array, as the game stores them. */
    @Override public Tag createList(Stream<Tag> input) {
        List<Tag> tags = input.collect(Collectors.toCollection(ArrayList::new));
        // Only all-int input becomes an array here; the game also turns all-byte and all-long
        // input into byte and long arrays.
        if (!tags.isEmpty() && tags.stream().allMatch(t -> t instanceof IntTag))
            return new IntArrayTag(tags.stream().mapToInt(t -> ((IntTag) t).m_7047_()).toArray());
        ListTag list = new ListTag();
        list.addAll(tags);
        return list;
    }

    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof CollectionTag<?> c ? DataResult.success(c.stream().map(t -> (Tag) t))
                : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(p -> tag.m_128365_(p.getFirst().m_7916_(), p.getSecond()));
        return tag;
    }

    @Override public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.m_128431_().stream().map(k -> Pair.of(createString(k), c.m_128423_(k))));
    }

    @Override public String toString() { return "NBT"; }
}
