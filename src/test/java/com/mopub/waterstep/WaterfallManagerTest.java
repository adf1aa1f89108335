/*
 * Checks WaterfallManager and WaterstepConfig against the values of WaterstepTestConfig: loading
 * the config, the skip decision across a sequence of line items, the limited-ad-tracking rules,
 * and the Unity messages sent after a line item request. Every test starts from a freshly loaded
 * configuration, captures standard output where the UnitySendMessage lines are printed, and reads
 * skip reasons from the Robolectric log under the tag WS. Both classes are reached through static
 * calls, so within one test each decision depends on the line items passed to it earlier.
 */
package com.mopub.waterstep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.mopub.common.AdFormat;
import com.mopub.waterstep.lineitem.LineItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class WaterfallManagerTest {
    /**
     * Collects everything printed to System.out, where the sendUnityMessage test looks for the
     * UnitySendMessage lines.
     */
    private final ByteArrayOutputStream unityMessages = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        WaterstepConfig.init(WaterstepTestConfig.JSON, true);
        // With autoflush on, each printed line is already in the buffer when the assertions read
        // it.
        System.setOut(new PrintStream(unityMessages, true));
    }

    /**
     * Builds a line item whose line name ends in the floor 1.50; the Unity message test expects
     * that suffix back as current_floor.
     */
    private static LineItem item(AdFormat format, String adapter, int index) {
        return new LineItem(format, adapter, index, "group_" + index + "_1.50");
    }

    @Test
    public void initLoadsEveryValueAndKeepsLaterOnesWhenAKeyIsMissing() {
        // ad_timeout is 30 in the JSON, and the getter reports it as 30 × 1000 = 30000.
        assertEquals(3600, WaterstepConfig.getResetTimer());
        assertEquals(30000, WaterstepConfig.getAdTimeout());
        assertEquals("1-2", WaterstepConfig.getAdFormatAdmobStepdown(AdFormat.REWARDED_VIDEO));
        assertEquals("[mintegral]", WaterstepConfig.getAdFormatLatRestrictedNetworks(AdFormat.BANNER).toString());
        assertTrue(WaterstepConfig.isEnableStepback());

        // reset_timer is read after banner_stepback and before rewarded_stepback.
        WaterstepConfig.init(WaterstepTestConfig.with("banner_stepback", 7).replace("\"reset_timer\": 3600,", "")
                .replace("\"rewarded_stepback\": 2", "\"rewarded_stepback\": 9"), true);
        // Traced: banner_stepback is read before the missing key and takes the new 7, reset_timer
        // is absent and keeps 3600 from setUp, and rewarded_stepback comes after it, so its new 9
        // is never applied and it stays 2.
        assertEquals(7, WaterstepConfig.getBannerStepback());
        assertEquals(3600, WaterstepConfig.getResetTimer());
        assertEquals(2, WaterstepConfig.getRewardedStepback());
    }

    @Test
    public void shouldSkipLineItemRunsTheSkippersInOrderOnTheFirstScan() {
        // The calls must run in index order, because each verdict depends on which earlier items
        // were accepted for a request.
        boolean[] skipped = {
                WaterfallManager.shouldSkipLineItem(item(AdFormat.INTERSTITIAL, "FacebookInterstitial", 1)),
                WaterfallManager.shouldSkipLineItem(item(AdFormat.INTERSTITIAL, "GooglePlayServicesInterstitial", 2)),
                WaterfallManager.shouldSkipLineItem(item(AdFormat.INTERSTITIAL, "UnityInterstitial", 3)),
                WaterfallManager.shouldSkipLineItem(item(AdFormat.INTERSTITIAL, "UnityInterstitial", 4)),
                WaterfallManager.shouldSkipLineItem(item(AdFormat.INTERSTITIAL, "GooglePlayServicesInterstitial", 5)),
                WaterfallManager.shouldSkipLineItem(item(AdFormat.INTERSTITIAL, "GooglePlayServicesInterstitial", 6)),
        };
        // facebook is excluded (tried, not a first-run item), the first admob is tried, unity at 3
        // is within the general threshold of admob at 2, the second admob within the stepdown.
        assertArrayEquals(new boolean[]{false, false, true, false, true, false}, skipped);
        // ShadowLog keeps the entries logged under WS; joining them lets one contains check find a
        // whole line and gives the full log as the failure message.
        StringBuilder log = new StringBuilder();
        ShadowLog.getLogsForTag("WS").forEach(entry -> log.append(entry.msg).append('\n'));
        // Log lines name the network in lowercase without the format suffix, so UnityInterstitial
        // appears as unity and GooglePlayServicesInterstitial as admob, followed by the line name
        // and the verdict explanation.
        assertTrue(log.toString(), log.toString().contains("Skipping: 3 (unity, group_3_1.50) Reason:FIRST_SCAN_GENERAL Admob:3/1"));
        assertTrue(log.toString(), log.toString().contains("Skipping: 5 (admob, group_5_1.50) Reason:ADMOB_SKIP Admob:3/1"));
    }

    @Test
    public void latUsersSkipRestrictedNetworksAndTheFirstIndices() {
        // With is_user_lat true the rewarded format uses the rewarded keys, so rewarded_first_skip
        // 2 and the restricted list containing mintegral apply.
        WaterstepConfig.init(WaterstepTestConfig.with("is_user_lat", true), false);
        // Index 5 is beyond the first-skip range, so the restricted list alone skips this item.
        assertTrue(WaterfallManager.shouldSkipLineItem(item(AdFormat.REWARDED_VIDEO, "MintegralRewardedVideo", 5)));
        // Index 2 equals rewarded_first_skip and is still skipped, so the range includes its end;
        // index 3 is the first index tried.
        assertTrue(WaterfallManager.shouldSkipLineItem(item(AdFormat.REWARDED_VIDEO, "UnityRewardedVideo", 2)));
        assertFalse(WaterfallManager.shouldSkipLineItem(item(AdFormat.REWARDED_VIDEO, "UnityRewardedVideo", 3)));
    }

    @Test
    public void sendUnityMessageOnLineItemRequestSendsFilledOrFailed() {
        // A filled request prints OnLineItemFilled and a failed one prints OnLineItemFailed, both
        // addressed to GGI.
        WaterfallManager.sendUnityMessageOnLineItemRequest(item(AdFormat.REWARDED_VIDEO, "AppLovinRewardedVideo", 4), true);
        WaterfallManager.sendUnityMessageOnLineItemRequest(item(AdFormat.REWARDED_VIDEO, "VungleRewardedVideo", 5), false);

        String messages = unityMessages.toString();
        // stepback 2 is rewarded_stepback, fill_index is the item's index, network and line come
        // from the adapter and the line name, and current_floor matches the 1.50 suffix. The
        // duration changes from run to run, so the check stops at its opening quote.
        assertTrue(messages, messages.contains("UnitySendMessage(GGI, OnLineItemFilled, {\"ad_type\": \"REWARDED_VIDEO\", \"stepback\": \"2\","
                + " \"fill_index\": \"4\", \"previous_fill_index\": \"0\", \"is_lat\": \"false\", \"network\": \"applovin\","
                + " \"line\": \"group_4_1.50\", \"current_floor\": \"1.50\", \"previous_floor\": \"null\", \"duration\": \""));
        // For the failure only the event name, ad type and network are checked, with
        // VungleRewardedVideo reported as vungle.
        assertTrue(messages, messages.contains("UnitySendMessage(GGI, OnLineItemFailed, {\"ad_type\": \"REWARDED_VIDEO\""));
        assertTrue(messages, messages.contains("\"network\": \"vungle\""));
    }
}
