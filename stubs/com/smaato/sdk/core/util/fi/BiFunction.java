// Stand-in for the Smaato core SDK (not rebuilt here): a function of two arguments.
package com.smaato.sdk.core.util.fi;

public interface BiFunction<T, U, R> {
    R apply(T t, U u);
}
