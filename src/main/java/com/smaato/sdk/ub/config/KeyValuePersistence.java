/*
 * Wraps one SharedPreferences with typed getters and an Editor whose puts each open and apply
 * their own edit.
 */
package com.smaato.sdk.ub.config;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Typed values in SharedPreferences; doubles are kept as their long bits. Each put is applied at
 * once.
 */
final class KeyValuePersistence {

    @NonNull
    private final SharedPreferences preferences;

    KeyValuePersistence(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    int getInt(@NonNull String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    String getString(@NonNull String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    double getDouble(@NonNull String key, double defaultValue) {
        // The default goes in as its bits and comes back unchanged, so getDouble("k", 1.0) on a
        // missing key returns 1.0; a key written as another type makes getLong throw
        // ClassCastException.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    @NonNull
    Editor edit() {
        return new Editor();
    }

    final class Editor {
        void putInt(@NonNull String key, int value) {
            // apply updates the in-memory values at once and writes to disk in the background;
            // successive puts are not batched.
            preferences.edit().putInt(key, value).apply();
        }

        void putString(@NonNull String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        void putDouble(@NonNull String key, double value) {
            preferences.edit().putLong(key, Double.doubleToLongBits(value)).apply();
        }
    }
}
