/*
 * Maps ad formats to the MIME type strings their creatives may use. The single-format method picks
 * a fixed list for each format, and the set method merges those lists over every format it is
 * given.
 */
package com.smaato.sdk.ub.util;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.AdFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The MIME types of the creatives each ad format can show.
 */
public final class MimeTypeUtils {

    @NonNull
    public static Set<String> getSupportedMimeTypes(@NonNull Set<AdFormat> adFormats) {
        // A LinkedHashSet drops duplicates and keeps the order in which adFormats is iterated, so
        // STATIC_IMAGE then VIDEO gives the three image types followed by the three video types.
        final Set<String> mimeTypes = new LinkedHashSet<>();
        for (AdFormat adFormat : adFormats) {
            mimeTypes.addAll(getSupportedMimeTypes(adFormat));
        }
        return mimeTypes;
    }

    @NonNull
    public static Set<String> getSupportedMimeTypes(@NonNull AdFormat adFormat) {
        final List<String> mimeTypes;
        switch (adFormat) {
            case STATIC_IMAGE:
                mimeTypes = Arrays.asList("image/png", "image/jpeg", "image/gif");
                break;
            case RICH_MEDIA:
                mimeTypes = Arrays.asList("text/html", "application/javascript");
                break;
            case VIDEO:
                mimeTypes = Arrays.asList("video/mp4", "video/3gpp", "video/webm");
                break;
            // Any other format yields an empty set rather than an error.
            default:
                mimeTypes = Collections.emptyList();
        }
        // Each call returns a new set, so a caller can add to or remove from it without affecting
        // later calls.
        return new LinkedHashSet<>(mimeTypes);
    }
}
