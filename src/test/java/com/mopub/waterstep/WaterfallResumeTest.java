/*
 * Checks that stored start indices are read when WaterfallManager first loads. The test writes
 * preference entries for banner and interstitial, then loads the config and asks for skip
 * decisions. A start younger than reset_timer resumes the traversal with the after-scan stepback,
 * while an older one begins a first scan.
 */
package com.mopub.waterstep;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.lineitem.LineItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterfallResumeTest {

    @Test
    public void eachFormatResumesFromItsStoredIndexUntilTheResetTimerHasPassed() {
        long now = System.currentTimeMillis();
        // commit() writes synchronously, so the entries are stored before WaterfallManager reads
        // them. The banner start is 60 s old, and the interstitial start is 3,700,000 ms old, more
        // than 3600 s × 1000 = 3,600,000 ms.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.sydarex.first-scan", Context.MODE_PRIVATE).edit()
                .putInt("banner_start_index", 5).putLong("banner_start_time", now - 60_000)
                .putInt("interstitial_start_index", 5).putLong("interstitial_start_time", now - 3_700_000)
                .commit();
        WaterstepConfig.init(WaterstepTestConfig.JSON, false);

        // WaterfallManager loads here. The banner resumes at 5 and steps back by stepback_after_scan (1).
        assertTrue(WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "UnityBanner", 3, "b_3")));
        // 5 − 1 = 4 is the lowest banner index tried.
        assertFalse(WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.BANNER, "VungleBanner", 4, "b_4")));
        // The interstitial entry is older than reset_timer (3600 s): a first scan, so nothing steps back.
        assertFalse(WaterfallManager.shouldSkipLineItem(new LineItem(AdFormat.INTERSTITIAL, "UnityInterstitial", 1, "i_1")));
    }
}
