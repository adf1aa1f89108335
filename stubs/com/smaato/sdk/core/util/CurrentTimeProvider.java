// Stand-in for the Smaato core SDK (not rebuilt here): the current time.
package com.smaato.sdk.core.util;

import java.util.Calendar;

public class CurrentTimeProvider {
    public long currentMillisUtc() {
        return System.currentTimeMillis();
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
