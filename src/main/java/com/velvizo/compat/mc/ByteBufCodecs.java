package com.velvizo.compat.mc;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Basic stream codecs on a raw {@link ByteBuf}; a {@code FriendlyByteBuf} is a ByteBuf too. The
 * wire forms are the game's: var-ints in 7-bit groups, strings as a var-int byte length and UTF-8.
 */
public final class ByteBufCodecs {

    /** Longest string in characters, as the game's default. */
    private static final int MAX_STRING = 32767;

    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override public Boolean decode(ByteBuf buf) { return buf.readBoolean(); }
        @Override public void encode(ByteBuf buf, Boolean value) { buf.writeBoolean(value); }
    };

    /** Fixed 4 bytes, so negative values cost no more than positive ones. */
    public static final StreamCodec<ByteBuf, Integer> INT = new StreamCodec<>() {
        @Override public Integer decode(ByteBuf buf) { return buf.readInt(); }
        @Override public void encode(ByteBuf buf, Integer value) { buf.writeInt(value); }
    };

    /** 1 to 5 bytes; a negative value takes 5. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override public Integer decode(ByteBuf buf) { return (int) readVar(buf, 5); }
        @Override public void encode(ByteBuf buf, Integer value) { writeVar(buf, value & 0xFFFFFFFFL); }
    };

    /** 1 to 10 bytes; a negative value takes 10. */
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override public Long decode(ByteBuf buf) { return readVar(buf, 10); }
        @Override public void encode(ByteBuf buf, Long value) { writeVar(buf, value); }
    };

    public static final StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        @Override public Float decode(ByteBuf buf) { return buf.readFloat(); }
        @Override public void encode(ByteBuf buf, Float value) { buf.writeFloat(value); }
    };

    /** At most 32767 characters (and 3 bytes each); longer strings fail both ways. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF = new StreamCodec<>() {
        @Override
        public String decode(ByteBuf buf) {
            int length = VAR_INT.decode(buf);
            if (length < 0 || length > MAX_STRING * 3) throw new IllegalStateException("String too long: " + length + " bytes");
            String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
            buf.skipBytes(length);
            if (value.length() > MAX_STRING) throw new IllegalStateException("String too long: " + value.length() + " chars");
            return value;
        }

        @Override
        public void encode(ByteBuf buf, String value) {
            if (value.length() > MAX_STRING) throw new IllegalStateException("String too long: " + value.length() + " chars");
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }
    };

    /** A var-int count, then each element with the given codec. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> new StreamCodec<B, List<V>>() {
            @Override
            public List<V> decode(B buf) {
                int count = VAR_INT.decode(buf);
                if (count < 0) throw new IllegalStateException("Negative list size: " + count);
                // The capacity hint is capped so a bogus count cannot preallocate a huge array.
                List<V> out = new ArrayList<>(Math.min(count, 4096));
                for (int i = 0; i < count; i++) out.add(element.decode(buf));
                return out;
            }

            @Override
            public void encode(B buf, List<V> value) {
                VAR_INT.encode(buf, value.size());
                for (V v : value) element.encode(buf, v);
            }
        };
    }

    private static long readVar(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("Var-int longer than " + maxBytes + " bytes");
    }

    private static void writeVar(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }
}
