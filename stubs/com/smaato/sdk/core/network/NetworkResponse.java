// Stand-in for the Smaato core SDK (not rebuilt here): an HTTP answer's status code and body.
package com.smaato.sdk.core.network;

public final class NetworkResponse {
    private final int responseCode;
    private final byte[] body;

    public NetworkResponse(int responseCode, byte[] body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBody() {
        return body;
    }
}
