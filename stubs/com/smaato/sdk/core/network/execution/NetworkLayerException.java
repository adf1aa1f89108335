// Stand-in for the Smaato core SDK (not rebuilt here): a request that got no answer.
package com.smaato.sdk.core.network.execution;

public final class NetworkLayerException extends Exception {
    public NetworkLayerException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
