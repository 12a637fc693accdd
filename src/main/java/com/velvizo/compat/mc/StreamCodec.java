/*
 * Defines a two-way buffer codec whose decode reads a value and whose encode writes it, the two
 * agreeing byte for byte. Record codecs are built with composite, which writes each field taken by
 * its getter in argument order and reads the fields back in that order into a constructor; unit
 * writes nothing, and apply hands this codec to a CodecOperation such as a list wrapper. unit and
 * every composite overload build their result through the private of helper, which adapts a decode
 * function and an encode consumer into an anonymous instance. No state is held beyond the codecs
 * and functions captured.
 */
package com.velvizo.compat.mc;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Reads a {@code V} from and writes it to a buffer {@code B}; {@link #decode} must consume exactly
 * the bytes {@link #encode} wrote.
 */
public interface StreamCodec<B, V> {

    /**
     * Must leave the reader just past this value's bytes, since a composite decodes the next field
     * from the same buffer straight after.
     */
    V decode(B buf);

    /**
     * Nothing such as a tag or length is written for the value itself, so the reading side must
     * use the same codecs in the same order.
     */
    void encode(B buf, V value);

    /** Turn this codec into another one, e.g. a list codec via {@code ByteBufCodecs.list()}. */
    default <O> StreamCodec<B, O> apply(CodecOperation<B, V, O> operation) {
        // For example, a STRING_UTF codec applied to ByteBufCodecs.list() gives a codec of
        // List<String> that writes a var-int count and then each string.
        return operation.apply(this);
    }

    /** Writes nothing and always decodes to {@code value}. */
    static <B, V> StreamCodec<B, V> unit(V value) {
        // The decoder ignores the buffer and the encoder ignores the value, so a payload such as
        // IntroPayload takes zero bytes and always decodes to the one captured instance.
        return of(buf -> value, (buf, v) -> {});
    }

    // Record codecs: each field is written, and read back, in argument order. Java evaluates the
    // constructor's arguments left to right, so the decodes below run in that order too.

    static <B, C, T1> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> c1, Function<C, T1> g1,
        Function<T1, C> ctor) {
        return of(buf -> ctor.apply(c1.decode(buf)),
            (buf, v) -> c1.encode(buf, g1.apply(v)));
    }

    /**
     * With two fields, encode writes g1(v) with c1 and then g2(v) with c2, and decode reads c1
     * then c2 into ctor; reordering the arguments changes the wire format. The ? super B bound
     * lets a plain ByteBuf codec serve inside a codec on a buffer subtype.
     */
    static <B, C, T1, T2> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> c1, Function<C, T1> g1,
        StreamCodec<? super B, T2> c2, Function<C, T2> g2,
        BiFunction<T1, T2, C> ctor) {
        return of(buf -> ctor.apply(c1.decode(buf), c2.decode(buf)),
            (buf, v) -> { c1.encode(buf, g1.apply(v)); c2.encode(buf, g2.apply(v)); });
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> c1, Function<C, T1> g1,
        StreamCodec<? super B, T2> c2, Function<C, T2> g2,
        StreamCodec<? super B, T3> c3, Function<C, T3> g3,
        Function3<T1, T2, T3, C> ctor) {
        return of(buf -> ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf)),
            (buf, v) -> {
                c1.encode(buf, g1.apply(v)); c2.encode(buf, g2.apply(v)); c3.encode(buf, g3.apply(v));
            });
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> c1, Function<C, T1> g1,
        StreamCodec<? super B, T2> c2, Function<C, T2> g2,
        StreamCodec<? super B, T3> c3, Function<C, T3> g3,
        StreamCodec<? super B, T4> c4, Function<C, T4> g4,
        Function4<T1, T2, T3, T4, C> ctor) {
        return of(buf -> ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf)),
            (buf, v) -> {
                c1.encode(buf, g1.apply(v)); c2.encode(buf, g2.apply(v)); c3.encode(buf, g3.apply(v));
                c4.encode(buf, g4.apply(v));
            });
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> c1, Function<C, T1> g1,
        StreamCodec<? super B, T2> c2, Function<C, T2> g2,
        StreamCodec<? super B, T3> c3, Function<C, T3> g3,
        StreamCodec<? super B, T4> c4, Function<C, T4> g4,
        StreamCodec<? super B, T5> c5, Function<C, T5> g5,
        Function5<T1, T2, T3, T4, T5, C> ctor) {
        return of(buf -> ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf), c5.decode(buf)),
            (buf, v) -> {
                c1.encode(buf, g1.apply(v)); c2.encode(buf, g2.apply(v)); c3.encode(buf, g3.apply(v));
                c4.encode(buf, g4.apply(v)); c5.encode(buf, g5.apply(v));
            });
    }

    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(
        StreamCodec<? super B, T1> c1, Function<C, T1> g1,
        StreamCodec<? super B, T2> c2, Function<C, T2> g2,
        StreamCodec<? super B, T3> c3, Function<C, T3> g3,
        StreamCodec<? super B, T4> c4, Function<C, T4> g4,
        StreamCodec<? super B, T5> c5, Function<C, T5> g5,
        StreamCodec<? super B, T6> c6, Function<C, T6> g6,
        Function6<T1, T2, T3, T4, T5, T6, C> ctor) {
        return of(buf -> ctor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf), c5.decode(buf),
                c6.decode(buf)),
            (buf, v) -> {
                c1.encode(buf, g1.apply(v)); c2.encode(buf, g2.apply(v)); c3.encode(buf, g3.apply(v));
                c4.encode(buf, g4.apply(v)); c5.encode(buf, g5.apply(v)); c6.encode(buf, g6.apply(v));
            });
    }

    /**
     * Adapts a decode function and an encode consumer into a codec; it captures them and keeps no
     * state of its own.
     */
    private static <B, V> StreamCodec<B, V> of(Function<B, V> decoder, BiConsumer<B, V> encoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buf) { return decoder.apply(buf); }
            @Override public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }

    /** A transformation from a codec of {@code S} to a codec of {@code T}. */
    @FunctionalInterface
    interface CodecOperation<B, S, T> {
        StreamCodec<B, T> apply(StreamCodec<B, S> codec);
    }
}
