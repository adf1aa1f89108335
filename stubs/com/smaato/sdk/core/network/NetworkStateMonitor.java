// Stand-in for the Smaato core SDK (not rebuilt here): tells whether the device is online and calls back when that changes.
package com.smaato.sdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NetworkStateMonitor {
    public interface Callback {
        void onNetworkStateChanged(boolean isOnline);
    }

    private final ConnectivityManager connectivityManager;
    private final Set<Callback> callbacks = new CopyOnWriteArraySet<>();

    public NetworkStateMonitor(Context context) {
        connectivityManager = context.getSystemService(ConnectivityManager.class);
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyCallbacks(true);
            }

            @Override
            public void onLost(Network network) {
                notifyCallbacks(false);
            }
        });
    }

    private void notifyCallbacks(boolean isOnline) {
        for (Callback callback : callbacks) {
            callback.onNetworkStateChanged(isOnline);
        }
    }

    public boolean isOnline() {
        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
