/*
 * Holds both fields as given, each set once in the constructor.
 */
package com.smaato.sdk.ub.prebid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.ub.UBBannerSize;

import java.util.Set;

/**
 * What one prebid asks for: the ad formats, and the banner size for a banner.
 */
public final class PrebidRequest {

    @NonNull
    public final Set<AdFormat> adFormats;
    /**
     * May be null, but BannerSizeMapper reads it without a check, so banner requests need it set.
     */
    @Nullable
    public final UBBannerSize bannerSize;

    public PrebidRequest(@NonNull Set<AdFormat> adFormats, @Nullable UBBannerSize bannerSize) {
        this.adFormats = adFormats;
        this.bannerSize = bannerSize;
    }
}
