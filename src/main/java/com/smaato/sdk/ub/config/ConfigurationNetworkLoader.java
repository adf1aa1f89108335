/*
 * Downloads one publisher's configuration file over HTTP, with at most one fetch running at a
 * time. fetchConfiguration starts a fetch, and every failure goes to retryAfterError. After an
 * HTTP error it restarts the request at once. After a connection error it restarts only when the
 * device is online, waiting for the network monitor callback while offline. taskInProgress marks
 * the running fetch and is cleared only when a 200 arrives or retries run out, so the listener
 * hears at most once per accepted fetch.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.network.NetworkHttpRequest;
import com.smaato.sdk.core.network.NetworkRequest;
import com.smaato.sdk.core.network.NetworkResponse;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.network.execution.NetworkLayerException;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.ub.BuildConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class ConfigurationNetworkLoader {

    interface Listener {
        @WorkerThread
        void onSuccess(@NonNull String response);

        @WorkerThread
        void onError(@NonNull Either<HttpException, NetworkException> e);
    }

    /**
     * Used in startTask to floor the current UTC time to a whole day.
     */
    private final static long MILLIS_IN_A_DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * Non-null from a fetch's first request until it succeeds or gives up, including between
     * retries, so fetchConfiguration ignores calls during that span. It is volatile because
     * network callbacks write it outside the synchronized methods.
     */
    @Nullable
    private volatile Task taskInProgress;

    @NonNull
    private final NetworkClient networkClient;

    @NonNull
    private final NetworkStateMonitor networkStateMonitor;

    @NonNull
    private CurrentTimeProvider currentTimeProvider;

    /**
     * Set by fetchConfiguration and reused by each retry's request.
     */
    @Nullable
    private String publisherId;

    @Nullable
    private Listener listener;

    /**
     * Reset to 0 per fetch and counts retries only, so one fetch makes at most six requests: the
     * first plus five retries.
     */
    @NonNull
    private final AtomicInteger numberOfRetries = new AtomicInteger();

    /**
     * Removes itself before restarting the request, so one registration triggers at most one
     * retry.
     */
    @NonNull
    private final NetworkStateMonitor.Callback connectionStateListener = new NetworkStateMonitor.Callback() {
        @Override
        public final void onNetworkStateChanged(final boolean isOnline) {
            if (isOnline) {
                networkStateMonitor.removeCallback(this);
                startTask();
            }
        }
    };

    @NonNull
    private final NetworkClient.Listener networkClientListener = new NetworkClient.Listener() {
        @Override
        public final void onRequestError(@NonNull NetworkClient client, @NonNull Task task, @NonNull NetworkLayerException exception) {
            // Network-layer failures become the right side, which retryAfterError treats as a
            // connection problem.
            retryAfterError(Either.right(new NetworkException(exception.getMessage())));
        }

        @Override
        public final void onRequestSuccess(@NonNull NetworkClient client, @NonNull Task task, @NonNull NetworkResponse networkResponse) {
            final int responseCode = networkResponse.getResponseCode();
            // Only exactly 200 counts as success; any other code, including other 2xx codes, is
            // retried as an HTTP error.
            if (responseCode == 200) {
                // Cleared before notifying, so the listener can start a new fetch from within
                // onSuccess.
                taskInProgress = null;

                final byte[] body = networkResponse.getBody();
                // A null body is passed on as an empty string; the bytes are decoded with the
                // platform default charset.
                Objects.onNotNull(listener, listener -> listener.onSuccess(body == null ? "" : new String(body)));
            } else {
                retryAfterError(Either.left(new HttpException("Request failed with responseCode = " + responseCode, networkResponse)));
            }
        }
    };

    ConfigurationNetworkLoader(@NonNull NetworkClient networkClient,
                               @NonNull NetworkStateMonitor networkStateMonitor,
                               @NonNull CurrentTimeProvider currentTimeProvider) {
        this.networkClient = Objects.requireNonNull(networkClient);
        this.networkStateMonitor = Objects.requireNonNull(networkStateMonitor);
        this.currentTimeProvider = Objects.requireNonNull(currentTimeProvider);

        // Registers the shared client listener, so every response from this client is routed
        // through this loader.
        this.networkClient.setListener(networkClientListener);
    }

    /**
     * Example: with the counter at 5, the next failure ends the fetch and sends this exception to
     * the listener. With the counter at 2, it becomes 3 and the request restarts.
     */
    private void retryAfterError(@NonNull Either<HttpException, NetworkException> exception) {
        if (numberOfRetries.get() >= 5) {
            taskInProgress = null;
            Objects.onNotNull(listener, listener -> listener.onError(exception));
        } else {
            numberOfRetries.incrementAndGet();

            final boolean isTemporaryNetworkIssue = exception.right() != null;
            if (isTemporaryNetworkIssue) {
                // While offline, the retry waits for connectionStateListener instead of failing at
                // once.
                if (networkStateMonitor.isOnline()) {
                    startTask();
                } else {
                    networkStateMonitor.addCallback(connectionStateListener);
                }
            } else {
                // HTTP errors restart straight away, with no delay.
                startTask();
            }
        }
    }

    private synchronized void startTask() {
        final NetworkHttpRequest.Builder builder = new NetworkHttpRequest.Builder()
                .setUrl(String.format("%s/%s.cfg1", BuildConfig.CONFIGURATION_URL, publisherId))
                .setMethod(NetworkRequest.Method.GET);
        // "tv" is the current UTC day start, in seconds
        builder.setQueryItems(new HashMap<String, String>() {{
            // Example: at 90,000,000 ms, integer division gives day 1 and multiplying back gives
            // 86,400,000 ms. Dividing by 1000 sends "86400", so every request within the same UTC
            // day sends the same value.
            put("tv", String.valueOf(currentTimeProvider.currentMillisUtc() / MILLIS_IN_A_DAY * MILLIS_IN_A_DAY / 1000));
        }});
        final NetworkHttpRequest networkRequest = builder.build();
        taskInProgress = networkClient.performNetworkRequest(networkRequest, null);
        taskInProgress.start();
    }

    /**
     * While taskInProgress is set, the call returns without storing the new publisher or listener,
     * so only the first caller is notified.
     */
    final synchronized void fetchConfiguration(@NonNull String publisherId, @NonNull Listener listener) {
        if (taskInProgress != null) {
            return;
        }

        this.numberOfRetries.set(0);
        this.listener = listener;
        this.publisherId = publisherId;

        startTask();
    }

    static final class HttpException extends Exception {

        /**
         * Kept so listeners can read the status code, as ConfigurationLoader does to pick an
         * Error.
         */
        @NonNull
        final NetworkResponse response;

        private HttpException(@NonNull String message, @NonNull NetworkResponse response) {
            super(message);
            this.response = response;
        }
    }

    static final class NetworkException extends Exception {
        private NetworkException(@NonNull String message) {
            super(message);
        }
    }
}
