// Stand-in for the Smaato core SDK (not rebuilt here): text helpers.
package com.smaato.sdk.core.util;

public final class TextUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
