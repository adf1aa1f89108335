// Stand-in for the Smaato core SDK (not rebuilt here): performs HTTP requests on a worker thread and reports each outcome to its listener.
package com.smaato.sdk.core.network;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.network.execution.NetworkLayerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkClient {
    public enum Error {
        TIMEOUT,
        CANCELLED,
        NO_NETWORK_CONNECTION,
        IO_ERROR,
        GENERIC,
        IO_TOO_MANY_REDIRECTS
    }

    public interface Listener {
        void onRequestSuccess(NetworkClient client, Task task, NetworkResponse networkResponse);

        void onRequestError(NetworkClient client, Task task, NetworkLayerException exception);
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private volatile Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The returned task sends the request when started. The tag is not used here.
     */
    public Task performNetworkRequest(NetworkHttpRequest request, Object tag) {
        return new Task() {
            @Override
            public void start() {
                executor.execute(() -> {
                    final NetworkResponse response;
                    try {
                        response = execute(request);
                    } catch (IOException e) {
                        listener.onRequestError(NetworkClient.this, this, new NetworkLayerException(e));
                        return;
                    }
                    listener.onRequestSuccess(NetworkClient.this, this, response);
                });
            }
        };
    }

    private static NetworkResponse execute(NetworkHttpRequest request) throws IOException {
        final StringBuilder url = new StringBuilder(request.url);
        char separator = '?';
        for (Map.Entry<String, String> item : request.queryItems.entrySet()) {
            url.append(separator).append(URLEncoder.encode(item.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(item.getValue(), "UTF-8"));
            separator = '&';
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod(request.method.name());
            final int code = connection.getResponseCode();
            final InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
                in.close();
            }
            return new NetworkResponse(code, body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
