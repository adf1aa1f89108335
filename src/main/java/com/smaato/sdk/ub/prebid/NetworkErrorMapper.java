/*
 * Translates network-client error values into prebid loader error values. The static apply holds
 * the mapping. The instance apply casts its untyped argument and delegates to it, so the mapper
 * can be passed where the raw Function interface is expected. Timeout, cancellation and missing
 * connectivity each keep their own outcome.
 */
package com.smaato.sdk.ub.prebid;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.api.ApiConnector;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.util.fi.Function;

class NetworkErrorMapper implements Function {

    @NonNull
    public static PrebidLoader.Error apply(@NonNull NetworkClient.Error networkError) {
        switch (networkError) {
            case TIMEOUT:
                return PrebidLoader.Error.TIMEOUT;
            case CANCELLED:
                return PrebidLoader.Error.CANCELLED;
            case NO_NETWORK_CONNECTION:
                return PrebidLoader.Error.NO_CONNECTION;
            case IO_ERROR:
            // I/O failures, generic failures and too many redirects all collapse into the single
            // NETWORK error.
            case GENERIC:
            case IO_TOO_MANY_REDIRECTS:
                return PrebidLoader.Error.NETWORK;
            default:
                throw new IllegalArgumentException(String.format("Unexpected %s : %s", ApiConnector.class.getSimpleName(), ApiConnector.Error.class.getSimpleName()));
        }
    }

    @NonNull
    @Override
    public Object apply(@NonNull Object networkError) {
        // An argument that is not a NetworkClient.Error fails this cast with a ClassCastException.
        return NetworkErrorMapper.apply((NetworkClient.Error) networkError);
    }
}
