/*
 * Overrides specifySize of BannerMapper to take the width and height straight from the request's
 * banner size.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Size;
import com.smaato.sdk.ub.UBBannerSize;
import com.smaato.sdk.ub.prebid.PrebidRequest;

/**
 * Maps a banner request to the size of its banner size.
 */
final class BannerSizeMapper extends BannerMapper {

    @NonNull
    @Override
    Size specifySize(@NonNull PrebidRequest prebidRequest) {
        // The request must carry a banner size; a null one fails here with NullPointerException.
        final UBBannerSize bannerSize = prebidRequest.bannerSize;
        return new Size(bannerSize.width, bannerSize.height);
    }
}
