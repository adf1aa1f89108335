/*
 * Created only through create, which parses the partners and stamps the load time from the given
 * time provider.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.CurrentTimeProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A publisher's configuration as the server sent it, with the time it was loaded.
 */
final class Configuration {

    @NonNull
    final Partners partners;

    final long loadedAtMillis;

    private Configuration(@NonNull Partners partners, long loadedAtMillis) {
        this.partners = partners;
        this.loadedAtMillis = loadedAtMillis;
    }

    /**
     * A response without a "partners" array is not a configuration and throws.
     */
    @NonNull
    static Configuration create(@NonNull CurrentTimeProvider currentTimeProvider, @NonNull JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when partners is missing or not an array; the
        // timestamp is taken at parse time, not from the response.
        return new Configuration(new Partners.Builder(json.getJSONArray("partners")).build(), currentTimeProvider.currentMillisUtc());
    }
}
