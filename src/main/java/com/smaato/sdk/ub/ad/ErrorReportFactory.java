/*
 * Builds parameter lists for error reports. The static factories each pair a fixed error type code
 * with the given sampling rate. createCommonParams turns a reporting descriptor into the shared
 * publisher, ad and session fields, plus the SDK version and connection type.
 */
package com.smaato.sdk.ub.ad;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.UbErrorReporting;
import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.errorreporter.Param;

import java.util.List;

final class ErrorReportFactory {

    @NonNull
    final Logger logger;

    @NonNull
    private final DataCollector dataCollector;

    @NonNull
    final ConfigurationProvider configurationProvider;

    /**
     * Returns a two-element list: the damaged-creative error code and samplingRate, passed through
     * unchanged. The three factories below differ only in the code.
     */
    @NonNull
    static List<Param> createForDamagedCreative(int samplingRate) {
        return Lists.of(
                new Param.ErrorType("HB_AD_DAMAGED_CREATIVE"),
                new Param.SampleRate(samplingRate)
        );
    }

    @NonNull
    static List<Param> createForExpiredCache(int samplingRate) {
        return Lists.of(
                new Param.ErrorType("HB_AD_EXPIRED_CACHE"),
                new Param.SampleRate(samplingRate)
        );
    }

    @NonNull
    static List<Param> createForFailedCacheAccess(int samplingRate) {
        return Lists.of(
                new Param.ErrorType("HB_AD_FAILED_CACHE_ACCESS"),
                new Param.SampleRate(samplingRate)
        );
    }

    @NonNull
    static List<Param> createForWrongType(int samplingRate) {
        return Lists.of(
                new Param.ErrorType("HB_AD_WRONG_TYPE"),
                new Param.SampleRate(samplingRate)
        );
    }

    ErrorReportFactory(@NonNull Logger logger,
                       @NonNull DataCollector dataCollector,
                       @NonNull ConfigurationProvider configurationProvider) {
        this.logger = Objects.requireNonNull(logger);
        this.dataCollector = Objects.requireNonNull(dataCollector);
        this.configurationProvider = Objects.requireNonNull(configurationProvider);
    }

    /**
     * Produces eight entries in a fixed order. The creative id goes into Param.Sci, and
     * ConnectionType receives the data collector itself rather than a resolved value.
     */
    @NonNull
    final List<Param> createCommonParams(@NonNull UbErrorReporting.Param param) {
        return Lists.of(
                new Param.PublisherId(param.publisherId()),
                new Param.Timestamp(param.requestTimestamp()),
                new Param.SdkVersion(),
                new Param.ConnectionType(dataCollector),
                new Param.AdSpaceId(param.adSpaceId()),
                new Param.SessionId(param.sessionId()),
                new Param.Sci(param.creativeId()),
                new Param.FormatOfAd(param.adFormat())
        );
    }
}
