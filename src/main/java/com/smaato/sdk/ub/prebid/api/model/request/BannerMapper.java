/*
 * Builds the banner object of a bid request impression from a PrebidRequest. Subclasses supply
 * only the size, and EMPTY produces no banner at all. map asks specifySize first, then fills id,
 * width, height, API codes and MIME types in a single builder call.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.util.Size;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.core.util.collections.Sets;
import com.smaato.sdk.ub.prebid.PrebidRequest;
import com.smaato.sdk.ub.util.MimeTypeUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

abstract class BannerMapper {

    @NonNull
    static final BannerMapper EMPTY = new BannerMapper() {
        @Nullable
        @Override
        final Banner map(String impId, @NonNull PrebidRequest prebidRequest) {
            return null;
        }

        @NonNull
        @Override
        final Size specifySize(@NonNull PrebidRequest prebidRequest) {
            return new Size(0, 0);
        }
    };

    @Nullable
    Banner map(String impId, @NonNull PrebidRequest prebidRequest) {
        Size size = specifySize(prebidRequest);
        return Banner.buildWith(builder -> {
            builder.id = impId;
            builder.w = size.width;
            builder.h = size.height;
            // API codes 6 and 7 are sent only when rich media is among the requested formats;
            // otherwise the set is empty.
            builder.api  = prebidRequest.adFormats.contains(AdFormat.RICH_MEDIA)
                    ? Collections.unmodifiableSet(Sets.of(6, 7))
                    : Collections.emptySet();
            // The copy keeps the request's own format set unchanged. For example, {RICH_MEDIA,
            // VIDEO} becomes {RICH_MEDIA}, so banner MIME types never include video ones.
            final Set<AdFormat> adFormats = new HashSet<>(prebidRequest.adFormats);
            adFormats.remove(AdFormat.VIDEO);
            builder.mimes = Lists.toImmutableList(MimeTypeUtils.getSupportedMimeTypes(adFormats));
        });
    }

    @NonNull
    abstract Size specifySize(@NonNull PrebidRequest prebidRequest);
}
