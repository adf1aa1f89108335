// Stand-in for the Smaato core SDK (not rebuilt here): what an error report is about.
package com.smaato.sdk.core;

public final class UbErrorReporting {
    public interface Param {
        String publisherId();

        long requestTimestamp();

        String adSpaceId();

        String sessionId();

        String creativeId();

        String adFormat();
    }
}
