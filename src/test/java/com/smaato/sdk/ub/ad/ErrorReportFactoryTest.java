/*
 * Checks the parameter lists that ErrorReportFactory builds for error reports. The common list
 * takes values from a UbErrorReporting.Param and adds the SDK version and connection type; each
 * failure kind has its own error type and sample rate. Lists are compared as one key=value string
 * joined with &, so both the values and their order count.
 */
package com.smaato.sdk.ub.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.smaato.sdk.core.UbErrorReporting;
import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.errorreporter.Param;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportFactoryTest {

    private static String text(List<Param> params) {
        return params.stream().map(param -> param.key + "=" + param.value).collect(Collectors.joining("&"));
    }

    @Test
    public void commonParamsCarryTheReportingValuesVersionAndConnection() {
        // The active network is set to a connected Wi-Fi network so that DataCollector reports
        // connectionType=wifi.
        ConnectivityManager connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DataCollector dataCollector = new DataCollector(RuntimeEnvironment.getApplication());
        ErrorReportFactory factory = new ErrorReportFactory(new Logger(), dataCollector, new ConfigurationProvider());
        // Fixed values for every field the common params read; creativeId is reported under the
        // key sci.
        UbErrorReporting.Param param = new UbErrorReporting.Param() {
            public String publisherId() { return "1100042"; }
            public long requestTimestamp() { return 1700000000000L; }
            public String adSpaceId() { return "130563103"; }
            public String sessionId() { return "s-1"; }
            public String creativeId() { return "c-9"; }
            public String adFormat() { return "VIDEO"; }
        };

        // Order: publisherId and timestamp from the param, then sdkVersion and connectionType,
        // then the remaining param fields.
        assertEquals("publisherId=1100042&timestamp=1700000000000&sdkVersion=1.0&connectionType=wifi"
                        + "&adSpaceId=130563103&sessionId=s-1&sci=c-9&adFormat=VIDEO",
                text(factory.createCommonParams(param)));
    }

    @Test
    public void eachFailureKindHasItsErrorTypeAndSamplingRate() {
        // Each factory method pairs its fixed error type with the given rate, unchanged across 1
        // to 100 here.
        assertEquals("errorType=HB_AD_DAMAGED_CREATIVE&sampleRate=5", text(ErrorReportFactory.createForDamagedCreative(5)));
        assertEquals("errorType=HB_AD_EXPIRED_CACHE&sampleRate=10", text(ErrorReportFactory.createForExpiredCache(10)));
        assertEquals("errorType=HB_AD_FAILED_CACHE_ACCESS&sampleRate=1", text(ErrorReportFactory.createForFailedCacheAccess(1)));
        assertEquals("errorType=HB_AD_WRONG_TYPE&sampleRate=100", text(ErrorReportFactory.createForWrongType(100)));
    }
}
