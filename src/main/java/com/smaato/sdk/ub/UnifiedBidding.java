/*
 * Declares only the listener type; its bid and error may each be null.
 */
package com.smaato.sdk.ub;

import androidx.annotation.Nullable;

public final class UnifiedBidding {

    /**
     * Receives a prebid on the main thread: the bid, or the error that prevented one.
     */
    public interface PrebidListener {
        void onPrebidResult(@Nullable String bid, @Nullable Exception error);
    }
}
