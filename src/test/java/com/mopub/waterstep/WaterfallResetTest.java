/*
 * Follows one banner traversal from start to finish. A filled line item is accepted, and
 * resetWaterfall records where and when the traversal started in the preferences file
 * com.sydarex.first-scan, prints an OnAdLoad message and empties the banner request counter. The
 * next traversal then steps back from the stored index. Standard output is captured so the printed
 * message can be read, and the preferences are read straight from the Robolectric application.
 */
package com.mopub.waterstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.lineitem.NetworkRequestCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Its own class: WaterfallManager keeps the preferences of the application it first loaded with.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallResetTest {

    private static LineItem item(String adapter, int index) {
        return new LineItem(AdFormat.BANNER, adapter, index, "group_" + index + "_1.50");
    }

    @Test
    public void resetWaterfallStoresTheStartSendsTheLoadAndStepsBackNextTime() {
        ByteArrayOutputStream unityMessages = new ByteArrayOutputStream();
        // Redirected before any call, so the OnAdLoad line printed by resetWaterfall lands in the
        // buffer.
        System.setOut(new PrintStream(unityMessages, true));
        WaterstepConfig.init(WaterstepTestConfig.JSON, false);
        LineItem filled = item("UnityBanner", 6);
        // The first item of a fresh traversal with no requests yet is not skipped.
        assertFalse(WaterfallManager.shouldSkipLineItem(filled));
        // Accepting the fill at 6 ends this traversal; the checks below cover its three effects.
        WaterfallManager.resetWaterfall(filled, true);

        // Uses the same file name and keys that WaterfallResumeTest writes before WaterfallManager
        // loads.
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.sydarex.first-scan", Context.MODE_PRIVATE);
        // The default of -1 makes a missing key fail this check instead of passing.
        assertEquals(6, preferences.getInt("banner_start_index", -1));
        // The start time comes from the real clock, so the test only checks that it was set.
        assertTrue(preferences.getLong("banner_start_time", -1) > 0);
        assertTrue(unityMessages.toString(), unityMessages.toString().contains("UnitySendMessage(GGI, OnAdLoad, {\"ad_type\": \"BANNER\""));
        assertTrue(unityMessages.toString().contains("\"total_duration\": \""));
        // resetWaterfall leaves the banner request counter empty for the next traversal.
        assertTrue(NetworkRequestCounter.getNetworkRequestCounter(AdFormat.BANNER).isEmpty());

        // The next traversal starts at 6 with a stepback of 2: index 3 is skipped, 4 is tried.
        assertTrue(WaterfallManager.shouldSkipLineItem(item("UnityBanner", 3)));
        // 6 minus banner_stepback 2 gives 4, the lowest index tried.
        assertFalse(WaterfallManager.shouldSkipLineItem(item("VungleBanner", 4)));

        // Only the first traversal stores its start.
        WaterfallManager.resetWaterfall(item("VungleBanner", 4), false);
        // The stored index stays 6 even though this traversal ended at 4 and the second argument
        // is false.
        assertEquals(6, preferences.getInt("banner_start_index", -1));
    }
}
