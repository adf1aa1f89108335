/*
 * Built only through buildWith, which lets a caller fill a mutable Builder and then copies its
 * fields into the final ones.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The banner object of a prebid request.
 */
final class Banner {

    final String id;
    final int w;
    final int h;
    final Set<Integer> api;
    final List<String> mimes;

    private Banner(@NonNull Builder builder) {
        id = builder.id;
        w = builder.w;
        h = builder.h;
        api = builder.api;
        mimes = builder.mimes;
    }

    @NonNull
    static Banner buildWith(@NonNull Consumer<Builder> init) {
        final Builder builder = new Builder();
        init.accept(builder);
        return new Banner(builder);
    }

    static final class Builder {
        String id;
        int w;
        int h;
        Set<Integer> api;
        List<String> mimes;
    }
}
