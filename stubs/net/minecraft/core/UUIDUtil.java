// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.core;

import java.util.UUID;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

/** UUID helpers. */
public final class UUIDUtil {
    /** CODEC: a UUID as four ints (an int array in NBT). */
    public static final Codec<UUID> f_235867_ = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(UUID id, DynamicOps<T> ops, T prefix) {
            int[] a = m_235881_(id);
            // This encodes a generic list of single ints, while the game's codec is built on
            // Codec.INT_STREAM and writes the four ints through createIntList.
            return DataResult.success(ops.createList(java.util.Arrays.stream(a).mapToObj(ops::createInt)));
        }

        @Override
        public <T> DataResult<Pair<UUID, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStream(input).flatMap(s -> {
                Object[] parts = s.map(ops::getNumberValue).map(r -> r.result().orElse(null)).toArray();
                if (parts.length != 4 || java.util.Arrays.stream(parts).anyMatch(p -> p == null))
                    return DataResult.error(() -> "A UUID needs 4 ints: " + input);
                int[] a = new int[4];
                for (int i = 0; i < 4; i++) a[i] = ((Number) parts[i]).intValue();
                return DataResult.success(Pair.of(m_235885_(a), ops.empty()));
            });
        }
    };

    private UUIDUtil() {}

    /** uuidFromIntArray */
    public static UUID m_235885_(int[] a) {
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** uuidToIntArray */
    public static int[] m_235881_(UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        return new int[]{(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo};
    }
}
