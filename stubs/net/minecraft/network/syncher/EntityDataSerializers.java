// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

/** The serializers of synced values, numbered in registration order for the wire. */
public class EntityDataSerializers {
    /**
     * Ids follow static field order, so BYTE is 0, INT 1, FLOAT 2, STRING 3, BOOLEAN 4 and
     * BLOCK_POS 5. The game registers many more serializers, so these ids need not match the
     * game's.
     */
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = simple((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    /** INT (var-int on the wire) */
    public static final EntityDataSerializer<Integer> f_135028_ = simple(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = simple(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = simple(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = simple(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    /** BLOCK_POS */
    public static final EntityDataSerializer<BlockPos> f_135038_ = simple(FriendlyByteBuf::m_130064_, FriendlyByteBuf::m_130135_);

    private static <T> EntityDataSerializer<T> simple(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        EntityDataSerializer<T> s = new EntityDataSerializer<>() {
            @Override public void m_6856_(FriendlyByteBuf buf, T value) { writer.accept(buf, value); }
            @Override public T m_6709_(FriendlyByteBuf buf) { return reader.apply(buf); }
        };
        m_135050_(s);
        return s;
    }

    /** registerSerializer */
    public static void m_135050_(EntityDataSerializer<?> serializer) {
        SERIALIZERS.add(serializer);
    }

    /** getSerializer */
    public static EntityDataSerializer<?> m_135047_(int id) {
        return id >= 0 && id < SERIALIZERS.size() ? SERIALIZERS.get(id) : null;
    }

    /** getSerializedId */
    public static int m_135052_(EntityDataSerializer<?> serializer) {
        return SERIALIZERS.indexOf(serializer);
    }
}
