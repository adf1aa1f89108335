// Stand-in for the MoPub SDK's logger (the SDK is not rebuilt here): only its log levels.
package com.mopub.common.logging;

public class MoPubLog {
    public enum LogLevel {
        DEBUG,
        NONE
    }
}
