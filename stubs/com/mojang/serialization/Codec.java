// Stand-in for the serialization codec: encodes a value to plain saved data (numbers, strings, lists, CompoundTag) and back.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<T> {
    Object encode(T value);

    /** Throws IllegalArgumentException when the data does not hold a T. */
    T decode(Object data);

    static <T> Codec<T> of(Function<T, Object> encoder, Function<Object, T> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(T value) {
                return encoder.apply(value);
            }

            @Override
            public T decode(Object data) {
                // Failure throws here; the real Codec returns it as an error DataResult.
                try {
                    T value = decoder.apply(data);
                    if (value == null) {
                        throw new IllegalArgumentException("no value in " + data);
                    }
                    return value;
                } catch (ClassCastException | IndexOutOfBoundsException | NullPointerException e) {
                    throw new IllegalArgumentException("cannot decode " + data, e);
                }
            }
        };
    }
}
