// Stand-in for the Smaato core SDK (not rebuilt here): null helpers.
package com.smaato.sdk.core.util;

import com.smaato.sdk.core.util.fi.Function;

import java.util.function.Consumer;

public final class Objects {
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> void onNotNull(T value, Consumer<T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    public static <T, R> R transformOrNull(T value, Function<T, R> function) {
        return value == null ? null : function.apply(value);
    }
}
