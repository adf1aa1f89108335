/*
 * The single operation a caller supplies; results arrive through the listener, not as a return
 * value.
 */
package com.smaato.sdk.ub.prebid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.KeyValuePairs;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.UserInfo;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.ub.UBBannerSize;
import com.smaato.sdk.ub.UnifiedBidding;

import java.util.Set;

/**
 * Requests a prebid from the ad server; the library's caller hands it in.
 */
public interface PrebidProvider {
    /**
     * Only keyValuePairs and bannerSize may be null; the bid or the error is delivered to
     * callback.
     */
    void requestPrebid(@NonNull String publisherId,
                       @NonNull String adSpaceId,
                       @NonNull Set<AdFormat> adFormats,
                       @NonNull AdTypeStrategy adTypeStrategy,
                       @NonNull UserInfo userInfo,
                       @Nullable KeyValuePairs keyValuePairs,
                       @Nullable UBBannerSize bannerSize,
                       @NonNull UnifiedBidding.PrebidListener callback);
}
