/*
 * Holds the publisher-wide dependencies for unified bidding and runs prebid requests with them.
 * isMissingParameters lets callers check required arguments, logging every missing name in one
 * error. requestPrebid builds a parameter list and turns it into an ad type strategy through
 * adTypeStrategyProviderFunction. It then hands everything to the PrebidProvider on the io
 * scheduler, and the result reaches the listener on the UI thread.
 */
package com.smaato.sdk.ub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Pair;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.core.util.collections.Maps;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.prebid.PrebidProvider;
import com.smaato.sdk.util.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UnifiedBiddingInstance {

    @NonNull
    final String publisherId;
    @NonNull
    final Logger logger;
    @NonNull
    final ConfigurationProvider configurationProvider;
    @NonNull
    final SharedKeyValuePairsHolder sharedKeyValuePairsHolder;
    /**
     * Stored as returned by Maps.toImmutableMap, keyed by presenter class.
     */
    @NonNull
    final Map<Class<? extends AdPresenter>, Set<AdFormat>> supportedAdFormats;
    @NonNull
    private final PrebidProvider prebidProvider;

    @NonNull
    private final SdkConfiguration sdkConfiguration;

    @NonNull
    private final Schedulers executors;

    /**
     * Rejects a null presenter class or parameter list with requireNonNull before building the
     * strategy; the list is the one requestPrebid builds.
     */
    @NonNull
    private final BiFunction<Class<? extends AdPresenter>, List<?>, AdTypeStrategy> adTypeStrategyProviderFunction = (adPresenterClass, params) -> {
        Objects.requireNonNull(adPresenterClass);
        Objects.requireNonNull(params);
        return new UBAdTypeStrategy(adPresenterClass, params);
    };

    UnifiedBiddingInstance(@NonNull String publisherId,
                           @NonNull Logger logger,
                           @NonNull Map<Class<? extends AdPresenter>, Set<AdFormat>> supportedAdFormats,
                           @NonNull PrebidProvider prebidProvider,
                           @NonNull ConfigurationProvider configurationProvider,
                           @NonNull SharedKeyValuePairsHolder sharedKeyValuePairsHolder,
                           @NonNull SdkConfiguration sdkConfiguration,
                           @NonNull Schedulers executors) {
        this.publisherId = Objects.requireNonNull(publisherId);
        this.logger = Objects.requireNonNull(logger);
        this.supportedAdFormats = Maps.toImmutableMap(Objects.requireNonNull(supportedAdFormats));
        this.prebidProvider = Objects.requireNonNull(prebidProvider);
        this.configurationProvider = Objects.requireNonNull(configurationProvider);
        this.sharedKeyValuePairsHolder = Objects.requireNonNull(sharedKeyValuePairsHolder);
        this.sdkConfiguration = Objects.requireNonNull(sdkConfiguration);
        this.executors = Objects.requireNonNull(executors);
    }

    /**
     * Each pair carries a value in first and its name in second. Only names of null values are
     * collected, and such a name must itself be non-null. Example: (null, "adSpaceId") and ("123",
     * "publisherId") log [adSpaceId] and return true; passing no pairs returns false without
     * logging.
     */
    final boolean isMissingParameters(@NonNull Pair<?, String>... parameters) {
        final List<String> missingParams = new ArrayList<>();
        for (final Pair<?, String> parameter : parameters) {
            if (parameter.first() == null) {
                missingParams.add(Objects.requireNonNull(parameter.second()));
            }
        }

        final boolean areParameterMissing = !missingParams.isEmpty();
        if (areParameterMissing) {
            logger.error(LogDomain.UNIFIED_BIDDING, "Missing required parameter(s): %s", missingParams);
        }

        return areParameterMissing;
    }

    /**
     * The publisherId argument, not the field, feeds both the strategy parameters and the request.
     */
    final void requestPrebid(@NonNull String publisherId,
                             @NonNull String adSpaceId,
                             @NonNull Class<? extends AdPresenter> adPresenterClass,
                             @NonNull Set<AdFormat> adFormats,
                             @Nullable UBBannerSize bannerSize,
                             @NonNull UnifiedBidding.PrebidListener listener) {
        // The list is built lazily on subscription: two elements without a banner size, or three
        // with the size's enum ordinal last, so each banner size yields a distinct parameter list.
        // User info and shared key-value pairs are read when this chain runs on the io scheduler.
        // The provider's callback is posted through Threads.runOnUi whatever thread the provider
        // calls back on.
        Flow.fromCallable(() -> bannerSize == null ? (List<?>) Lists.of(publisherId, adSpaceId) : Lists.of(publisherId, adSpaceId, bannerSize.ordinal()))
                .map((parameters) -> adTypeStrategyProviderFunction.apply(adPresenterClass, parameters))
                .doOnNext(adTypeStrategy -> prebidProvider.requestPrebid(publisherId, adSpaceId, adFormats, adTypeStrategy, sdkConfiguration.getUserInfo(),
                        sharedKeyValuePairsHolder.getKeyValuePairs(), bannerSize, (bid, exception) -> Threads.runOnUi(() -> listener.onPrebidResult(bid, exception))))
                .subscribeOn(executors.io())
                .observeOn(executors.main())
                .subscribe();
    }

    /**
     * Declares nothing beyond being a Function from a String to an instance.
     */
    abstract static class InitFunction implements Function<String, UnifiedBiddingInstance> {
    }
}
