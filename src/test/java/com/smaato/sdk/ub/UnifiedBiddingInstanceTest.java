/*
 * Checks UnifiedBiddingInstance's prebid path and its parameter check. A fake PrebidProvider
 * records what the instance hands it and whether it runs on the main thread, then answers at once.
 * The test pumps the Robolectric main looper until the answers arrive. User info and key-value
 * pairs are supplied through lambdas, and identity checks show that these exact objects reach the
 * provider.
 */
package com.smaato.sdk.ub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smaato.sdk.core.Gender;
import com.smaato.sdk.core.KeyValuePairs;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.UserInfo;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Pair;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.prebid.PrebidProvider;
import com.smaato.sdk.util.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UnifiedBiddingInstanceTest {
    /**
     * A presenter type of its own, so the test can check that the exact class passed to
     * requestPrebid reaches the strategy.
     */
    private interface BannerPresenter extends AdPresenter {
    }

    private final UserInfo userInfo = new UserInfo(Gender.MALE, 25, null);
    /**
     * KeyValuePairs implemented by a method reference that returns an empty map.
     */
    private final KeyValuePairs keyValuePairs = Collections::emptyMap;
    /**
     * Written on the provider's thread and read on the test thread, hence the copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private UnifiedBiddingInstance instance(PrebidProvider prebidProvider) {
        // The map allows only STATIC_IMAGE for BannerPresenter, and each call builds a new
        // instance with its own Schedulers.
        return new UnifiedBiddingInstance("1100042", new Logger(), Map.of(BannerPresenter.class, EnumSet.of(AdFormat.STATIC_IMAGE)),
                prebidProvider, new ConfigurationProvider(), () -> keyValuePairs, () -> userInfo, new Schedulers());
    }

    @Test
    public void requestPrebidAsksTheProviderOnIoAndAnswersOnMain() throws Exception {
        Thread main = Thread.currentThread();
        // Records the strategy's params, the formats, whether user and pairs are the very objects
        // supplied, the size, and whether the call runs on the main thread.
        PrebidProvider provider = (publisherId, adSpaceId, adFormats, strategy, user, pairs, size, callback) -> {
            UBAdTypeStrategy ubStrategy = (UBAdTypeStrategy) strategy;
            assertSame(BannerPresenter.class, ubStrategy.adPresenterClass);
            requests.add(ubStrategy.params + " " + adFormats + " " + (user == userInfo) + " " + (pairs == keyValuePairs)
                    + " " + size + " " + (Thread.currentThread() == main));
            // Answers synchronously with a bid named after the ad space id and no error.
            callback.onPrebidResult("bid-" + adSpaceId, null);
        };
        List<String> answers = new ArrayList<>();
        Set<AdFormat> formats = EnumSet.of(AdFormat.STATIC_IMAGE);

        instance(provider).requestPrebid("1100042", "2", BannerPresenter.class, formats, UBBannerSize.LEADERBOARD_728x90,
                (bid, error) -> answers.add(bid + " " + error + " " + (Thread.currentThread() == main)));
        instance(provider).requestPrebid("1100042", "3", BannerPresenter.class, formats, null, (bid, error) -> answers.add(bid));
        // The answers are posted to the main looper, which Robolectric runs when it is idled, so
        // the loop idles it every 10 ms until both answers arrive, for at most about 10 s.
        for (int wait = 0; answers.size() < 2 && wait < 1000; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // A size adds a third entry to the strategy params, and the final false shows that the
        // provider ran off the main thread.
        assertTrue(requests.contains("[1100042, 2, 2] [STATIC_IMAGE] true true LEADERBOARD_728x90 false"));
        assertTrue(requests.contains("[1100042, 3] [STATIC_IMAGE] true true null false"));
        // The answer came on the main thread with no error.
        assertTrue(answers.contains("bid-2 null true"));
    }

    @Test
    public void isMissingParametersLogsTheNamesOfTheNullOnes() {
        // The provider does nothing, since only the parameter check is used.
        UnifiedBiddingInstance instance = instance((a, b, c, d, e, f, g, h) -> { });

        // With every value present, the check returns false and logs nothing.
        assertFalse(instance.isMissingParameters(Pair.of("x", "publisherId")));
        assertTrue(ShadowLog.getLogsForTag("UNIFIED_BIDDING").isEmpty());
        // Two of the three values are null, so the result is true and one log entry names both in
        // argument order.
        assertTrue(instance.isMissingParameters(Pair.of(null, "publisherId"), Pair.of("y", "adSpaceId"), Pair.of(null, "listener")));
        assertEquals("Missing required parameter(s): [publisherId, listener]", ShadowLog.getLogsForTag("UNIFIED_BIDDING").get(0).msg);
    }
}
