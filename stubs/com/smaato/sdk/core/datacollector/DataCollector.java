// Stand-in for the Smaato core SDK (not rebuilt here): collects device data; here only the current connection type.
package com.smaato.sdk.core.datacollector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DataCollector {
    private final ConnectivityManager connectivityManager;

    public DataCollector(Context context) {
        connectivityManager = context.getSystemService(ConnectivityManager.class);
    }

    /**
     * "wifi", "cellular" or "other" for the active network, or "offline" without one.
     */
    public String getConnectionType() {
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "offline";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "cellular";
            default:
                return "other";
        }
    }
}
