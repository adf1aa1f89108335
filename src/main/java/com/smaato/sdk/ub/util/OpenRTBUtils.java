/*
 * Picks a fixed fullscreen ad size from the device type alone, creating a new AdDimension on each
 * call.
 */
package com.smaato.sdk.ub.util;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.AdDimension;

public final class OpenRTBUtils {

    /**
     * A portrait fullscreen size: 320x480 on a phone, 768x1024 on a tablet.
     */
    @NonNull
    public static AdDimension specifyFullscreenAdDimension(boolean isPhone) {
        return isPhone ? new AdDimension(320, 480) : new AdDimension(768, 1024);
    }
}
