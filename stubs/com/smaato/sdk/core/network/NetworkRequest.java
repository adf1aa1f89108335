// Stand-in for the Smaato core SDK (not rebuilt here): a network request's methods.
package com.smaato.sdk.core.network;

public interface NetworkRequest {
    enum Method {
        GET
    }
}
