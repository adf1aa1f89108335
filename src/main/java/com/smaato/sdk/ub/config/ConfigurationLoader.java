/*
 * Fetches a publisher's configuration over the network and gives the caller's Listener one Either.
 * The left side holds a parsed Configuration; the right holds a ConfigurationLoadingException.
 * ConfigurationNetworkLoaderListener adapts the network loader's success and error callbacks. It
 * maps HTTP status codes and connection failures to Error values, and JSON parse failures to
 * CONFIG_CANNOT_PARSE.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.NullableFunction;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigurationLoader {

    /**
     * Annotated to run on a worker thread, so any UI work in an implementation needs its own
     * hand-off.
     */
    interface Listener {
        @WorkerThread
        void onResult(@NonNull Either<Configuration, ConfigurationLoadingException> result);
    }

    @NonNull
    private final ConfigurationNetworkLoader loader;

    @NonNull
    private final CurrentTimeProvider currentTimeProvider;

    @NonNull
    final ConfigurationStorage configurationStorage;

    @NonNull
    final NullableFunction<String, DnsRecord> dnsRecordProvider;

    ConfigurationLoader(@NonNull ConfigurationNetworkLoader loader,
                        @NonNull CurrentTimeProvider currentTimeProvider,
                        @NonNull ConfigurationStorage configurationStorage,
                        @NonNull NullableFunction<String, DnsRecord> dnsRecordProvider) {
        this.loader = Objects.requireNonNull(loader);
        this.currentTimeProvider = Objects.requireNonNull(currentTimeProvider);
        this.configurationStorage = Objects.requireNonNull(configurationStorage);
        this.dnsRecordProvider = Objects.requireNonNull(dnsRecordProvider);
    }


    /**
     * Wraps the listener in a new adapter per call. ConfigurationNetworkLoader.fetchConfiguration
     * returns early while a fetch is in progress, so a listener passed during that time is never
     * called.
     */
    final void loadConfigFromSoma(@NonNull String publisherId, @NonNull Listener listener) {
        loader.fetchConfiguration(publisherId, new ConfigurationNetworkLoaderListener(listener, currentTimeProvider));
    }

    final class ConfigurationNetworkLoaderListener implements ConfigurationNetworkLoader.Listener {

        @NonNull
        private final Listener listener;

        @NonNull
        private final CurrentTimeProvider currentTimeProvider;

        private ConfigurationNetworkLoaderListener(@NonNull Listener listener,
                                                   @NonNull CurrentTimeProvider currentTimeProvider) {
            this.currentTimeProvider = Objects.requireNonNull(currentTimeProvider);
            this.listener = Objects.requireNonNull(listener);
        }

        @Override
        public final void onError(@NonNull Either<ConfigurationNetworkLoader.HttpException, ConfigurationNetworkLoader.NetworkException> e) {
            final ConfigurationNetworkLoader.HttpException http = e.left();
            if (http != null) {
                final int responseCode = http.response.getResponseCode();
                // Only 4xx codes count as bad server settings; everything else, 5xx or below 400,
                // is treated as the server being unavailable. Example: 404 gives
                // CONFIG_BAD_SERVER_SETTINGS, while 503 or 302 give CONFIG_SERVER_UNAVAILABLE.
                final Error error = responseCode >= 500 || responseCode < 400 ? Error.CONFIG_SERVER_UNAVAILABLE : Error.CONFIG_BAD_SERVER_SETTINGS;
                final ConfigurationLoadingException exception = new ConfigurationLoadingException(error, http.getMessage());
                listener.onResult(Either.right(exception));
            } else {
                // The right side is a NetworkException from the network layer, reported as an
                // unavailable server with a fixed message.
                final ConfigurationLoadingException exception = new ConfigurationLoadingException(Error.CONFIG_SERVER_UNAVAILABLE, "Failed to fetch a Configuration: problems with connection to the server");
                listener.onResult(Either.right(exception));
            }
        }

        @Override
        public final void onSuccess(@NonNull String response) {
            try {
                // An empty body, which the network loader passes when the response had none, fails
                // JSONObject parsing and ends in CONFIG_CANNOT_PARSE.
                final Configuration configuration = Configuration.create(currentTimeProvider, new JSONObject(response));
                listener.onResult(Either.left(configuration));
            } catch (JSONException jsonParsingException) {
                final ConfigurationLoadingException exception = new ConfigurationLoadingException(Error.CONFIG_CANNOT_PARSE, "Error while loading Configuration. Unable to parse Configuration response", jsonParsingException);
                listener.onResult(Either.right(exception));
            }
        }
    }
}
