// Stand-in for the Smaato core SDK (not rebuilt here): map helpers.
package com.smaato.sdk.core.util.collections;

import com.smaato.sdk.core.util.fi.Function;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Maps {
    public static <K, V> Map<K, V> toImmutableMap(Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    public static <T, K, V> Map<K, V> toMap(Collection<T> items, Function<T, K> keyMapper, Function<T, V> valueMapper) {
        final Map<K, V> map = new HashMap<>();
        for (T item : items) {
            map.put(keyMapper.apply(item), valueMapper.apply(item));
        }
        return map;
    }
}
