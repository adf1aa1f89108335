// Stand-in for the Smaato core SDK (not rebuilt here): joins texts.
package com.smaato.sdk.core.util;

public final class Joiner {
    public static String join(String delimiter, Iterable<? extends CharSequence> items) {
        return String.join(delimiter, items);
    }
}
