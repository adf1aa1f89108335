// Stand-in for the Smaato core SDK (not rebuilt here): a function.
package com.smaato.sdk.core.util.fi;

public interface Function<T, R> {
    R apply(T t);
}
