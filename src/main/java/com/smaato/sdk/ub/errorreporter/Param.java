/*
 * Each nested subclass fixes one report key and passes its value to the private constructor, which
 * turns it into text. Because that constructor is private, only these nested classes can extend
 * Param.
 */
package com.smaato.sdk.ub.errorreporter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.ub.BuildConfig;

/**
 * One parameter of an error report: its key and its value as text.
 */
public abstract class Param {

    @NonNull
    public final String key;
    @Nullable
    public final String value;

    private Param(@NonNull String key, @Nullable Object value) {
        this.key = key;
        // A null value stays null instead of becoming the text "null" from String.valueOf;
        // SampleRate(5) stores "5" and Timestamp(1000) stores "1000".
        this.value = value == null ? null : String.valueOf(value);
    }

    public static final class ErrorType extends Param {
        public ErrorType(String errorType) {
            super("errorType", errorType);
        }
    }

    public static final class SampleRate extends Param {
        public SampleRate(int samplingRate) {
            super("sampleRate", samplingRate);
        }
    }

    public static final class PublisherId extends Param {
        public PublisherId(String publisherId) {
            super("publisherId", publisherId);
        }
    }

    public static final class Timestamp extends Param {
        public Timestamp(long timestamp) {
            super("timestamp", timestamp);
        }
    }

    public static final class SdkVersion extends Param {
        public SdkVersion() {
            super("sdkVersion", BuildConfig.VERSION_NAME);
        }
    }

    public static final class ConnectionType extends Param {
        public ConnectionType(@NonNull DataCollector dataCollector) {
            // Whatever object the collector returns is stored as its String.valueOf text.
            super("connectionType", dataCollector.getConnectionType());
        }
    }

    public static final class AdSpaceId extends Param {
        public AdSpaceId(String adSpaceId) {
            super("adSpaceId", adSpaceId);
        }
    }

    public static final class SessionId extends Param {
        public SessionId(String sessionId) {
            super("sessionId", sessionId);
        }
    }

    public static final class Sci extends Param {
        public Sci(String creativeId) {
            // The creative id is reported under the key sci.
            super("sci", creativeId);
        }
    }

    public static final class FormatOfAd extends Param {
        public FormatOfAd(String adFormat) {
            super("adFormat", adFormat);
        }
    }
}
