// Stand-in for the Smaato core SDK (not rebuilt here): the SDK's logger, writing to Android's log with the domain as its tag.
package com.smaato.sdk.core.log;

import android.util.Log;

public class Logger {
    public void error(LogDomain domain, Throwable throwable, String message, Object... args) {
        Log.e(domain.name(), String.format(message, args), throwable);
    }

    public void error(LogDomain domain, String message, Object... args) {
        Log.e(domain.name(), String.format(message, args));
    }
}
