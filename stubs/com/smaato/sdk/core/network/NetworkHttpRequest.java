// Stand-in for the Smaato core SDK (not rebuilt here): an HTTP request: url, method and query items.
package com.smaato.sdk.core.network;

import java.util.Map;

public final class NetworkHttpRequest implements NetworkRequest {
    final String url;
    final Method method;
    final Map<String, String> queryItems;

    private NetworkHttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        queryItems = builder.queryItems;
    }

    public static final class Builder {
        private String url;
        private Method method;
        private Map<String, String> queryItems;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder setQueryItems(Map<String, String> queryItems) {
            this.queryItems = queryItems;
            return this;
        }

        public NetworkHttpRequest build() {
            return new NetworkHttpRequest(this);
        }
    }
}
