/*
 * Builds the video object of a bid request impression for a fullscreen placement, sized by whether
 * the device is a phone. Subclasses supply the skip, skipmin and rewarded values, and EMPTY yields
 * no video. Every other field is fixed: boxing allowed, no start delay, linear, 5 to 30 seconds,
 * protocol 11, API 7 and the video MIME types.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.ad.AdDimension;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.util.MimeTypeUtils;
import com.smaato.sdk.ub.util.OpenRTBUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

abstract class VideoMapper {

    @NonNull
    static final VideoMapper EMPTY = new VideoMapper(false) {
        @Override
        final Video map() {
            return null;
        }

        @Override
        final int getSkipminValue() {
            return 0;
        }

        @Override
        final int getSkipValue() {
               return 0;
          }

        @Override
        final boolean isRewarded() {
            return false;
        }
    };
    /**
     * Selects the phone or non-phone fullscreen dimension used for width and height.
     */
    private final boolean isPhone;

    VideoMapper(boolean isPhone) {
        this.isPhone = isPhone;
    }

    @Nullable
    Video map() {
        AdDimension adDimension = OpenRTBUtils.specifyFullscreenAdDimension(isPhone);

        Map<String,Integer> ext = new HashMap<>();
        // The rewarded flag is sent in ext as 1 or 0, not as a boolean.
        ext.put("rewarded", isRewarded() ? 1 : 0);

        return Video.buildWith(builder -> {
            builder.w  = adDimension.getWidth();
            builder.h = adDimension.getHeight();
            builder.boxingallowed = 1;
            builder.startdelay  = 0;
            builder.skip  = getSkipValue();
            builder.skipmin  = getSkipminValue();
            builder.linearity  = 1;
            builder.playbackmethod  = Collections.emptySet();
            builder.protocols  = Collections.singleton(11);
            builder.minduration  = 5;
            builder.maxduration  = 30;
            builder.mimes = Lists.toImmutableList(MimeTypeUtils.getSupportedMimeTypes(AdFormat.VIDEO));
            builder.ext = ext;
            builder.api  = Collections.singleton(7);
        });
    }

    /**
     * Both skip values are copied straight into the builder without range checks.
     */
    abstract int getSkipValue();
    abstract int getSkipminValue();
    abstract boolean isRewarded();
}
