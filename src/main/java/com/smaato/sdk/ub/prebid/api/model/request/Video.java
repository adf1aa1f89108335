/*
 * Carries the video fields of a request and fills them through a builder. buildWith creates an
 * empty Builder, lets the caller's Consumer set whatever fields it needs, then copies every field
 * into a new Video. Fields the consumer leaves alone stay at their Java defaults: 0 for the ints
 * and null for the sets, list and map.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The video object of a prebid request.
 */
final class Video {

    final int w;
    final int h;
    final int boxingallowed;
    final int startdelay;
    final int skip;
    final int skipmin;
    final int linearity;
    final Set<Integer> playbackmethod;
    final Set<Integer> protocols;
    final int minduration;
    final int maxduration;
    final List<String> mimes;
    final Map<String, Integer> ext;
    final Set<Integer> api;

    /**
     * Copies each builder field by reference, so the Video shares the builder's sets, list and map
     * rather than holding copies of them.
     */
    private Video(@NonNull Builder builder) {
        w = builder.w;
        h = builder.h;
        boxingallowed = builder.boxingallowed;
        startdelay = builder.startdelay;
        skip = builder.skip;
        skipmin = builder.skipmin;
        linearity = builder.linearity;
        playbackmethod = builder.playbackmethod;
        protocols = builder.protocols;
        minduration = builder.minduration;
        maxduration = builder.maxduration;
        mimes = builder.mimes;
        ext = builder.ext;
        api = builder.api;
    }

    @NonNull
    static Video buildWith(@NonNull Consumer<Builder> init) {
        final Builder builder = new Builder();
        // The consumer runs before the constructor reads the builder, so every value it sets is in
        // the result; a consumer that sets nothing yields all zeros and nulls.
        init.accept(builder);
        return new Video(builder);
    }

    /**
     * Plain package-private fields with no initial values, written directly by the consumer inside
     * buildWith.
     */
    static final class Builder {
        int w;
        int h;
        int boxingallowed;
        int startdelay;
        int skip;
        int skipmin;
        int linearity;
        Set<Integer> playbackmethod;
        Set<Integer> protocols;
        int minduration;
        int maxduration;
        List<String> mimes;
        Map<String, Integer> ext;
        Set<Integer> api;
    }
}
