// Stand-in for the Smaato core SDK (not rebuilt here): folds an iterable.
package com.smaato.sdk.core.util.collections;

import com.smaato.sdk.core.util.fi.BiFunction;

public final class Iterables {
    public static <T, R> R reduce(Iterable<T> items, R initial, BiFunction<T, R, R> reducer) {
        R result = initial;
        for (T item : items) {
            result = reducer.apply(item, result);
        }
        return result;
    }
}
