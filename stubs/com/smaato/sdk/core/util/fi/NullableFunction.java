// Stand-in for the Smaato core SDK (not rebuilt here): a function that may give null.
package com.smaato.sdk.core.util.fi;

public interface NullableFunction<T, R> {
    R apply(T t);
}
