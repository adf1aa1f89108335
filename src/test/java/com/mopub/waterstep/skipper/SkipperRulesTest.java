/*
 * Drives each skipper class directly against a Waterfall built in the test, with no
 * WaterfallManager involved; the test fills the waterfall's requested lists by hand and checks all
 * three parts of each verdict. A final verdict settles the item, while a non-final one with no
 * explanation leaves it to the next skipper. For the first-scan and admob rules, every index up to
 * the last requested index plus the step is skipped. The Waterfall constructor takes the stored
 * start index, with -1 when no stepback applies.
 */
package com.mopub.waterstep.skipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.WaterstepTestConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.lineitem.NetworkRequestCounter;
import com.mopub.waterstep.skipper.factory.FirstScanSkipperFactory;
import com.mopub.waterstep.skipper.factory.StepbackSkipperFactory;
import com.mopub.waterstep.waterfall.Waterfall;

import org.junit.Before;
import org.junit.Test;

/**
 * The skippers' rules, each on its own waterfall, with the values of WaterstepTestConfig.
 */
public class SkipperRulesTest {

    /**
     * The config and the banner request counter are static, so both are reset before each test,
     * and a value changed with WaterstepTestConfig.with lasts only for that test.
     */
    @Before
    public void setUp() {
        WaterstepConfig.init(WaterstepTestConfig.JSON, false);
        NetworkRequestCounter.resetNetworkRequestCounter(AdFormat.BANNER);
    }

    private static LineItem banner(String adapter, int index) {
        return new LineItem(AdFormat.BANNER, adapter, index, "g_1.00");
    }

    /**
     * Checks all three parts together, so a verdict with the right skip flag but the wrong
     * finality or explanation still fails.
     */
    private static void assertVerdict(boolean isFinal, boolean skip, VerdictExplanation explanation, Verdict verdict) {
        assertEquals(isFinal, verdict.isFinal());
        assertEquals(skip, verdict.isShouldSkip());
        assertEquals(explanation, verdict.getVerdictExplanation());
    }

    @Test
    public void commonSkipperTriesExcludedNetworksAndLeavesOthersOpen() {
        // facebook is in exclude_networks, so the verdict is final without a skip: the item is
        // tried and no later rule decides it. Other networks get a non-final, empty verdict.
        assertVerdict(true, false, VerdictExplanation.NETWORK_EXCLUDED, new CommonSkipper().getVerdict(banner("FacebookBanner", 1)));
        assertVerdict(false, false, null, new CommonSkipper().getVerdict(banner("UnityBanner", 2)));
    }

    @Test
    public void adMobSkipperAppliesTheStepdownTheStepupAndThePlacementLimit() {
        // The placement limit is lowered to 2 so that it is reached after two requested admob
        // items.
        WaterstepConfig.init(WaterstepTestConfig.with("admob_max_placements_count", 2), false);
        Waterfall waterfall = new Waterfall(-1);
        AdMobSkipper skipper = new AdMobSkipper(waterfall);
        LineItem first = banner("GooglePlayServicesBanner", 1);
        // With no admob request yet, #1 is tried, and recording it does not change the verdict for
        // that same item.
        assertVerdict(true, false, null, skipper.getVerdict(first));
        waterfall.getAdmobRequestedLineItems().add(first);
        assertVerdict(true, false, null, skipper.getVerdict(first));

        // admob #1 requested, stepdown 1: #2 is skipped, #3 is tried.
        assertVerdict(true, true, VerdictExplanation.ADMOB_SKIP, skipper.getVerdict(banner("GooglePlayServicesBanner", 2)));
        LineItem third = banner("GooglePlayServicesBanner", 3);
        assertVerdict(true, false, null, skipper.getVerdict(third));

        // An accepted admob #6 with a stepup of 1 skips #5 exactly.
        waterfall.resetWaterfall(new LineItem(AdFormat.BANNER, "GooglePlayServicesBanner", 9, "g_1.00") {
            // getNetworkIndex returns 6 while the constructor index is 9; the stepup works from
            // this network index.
            @Override
            public int getNetworkIndex() {
                return 6;
            }
        }, true);
        assertVerdict(true, true, VerdictExplanation.ADMOB_SKIP, skipper.getVerdict(banner("GooglePlayServicesBanner", 5)));

        // With first and third recorded, two admob items have been requested, equal to the limit
        // of 2.
        waterfall.getAdmobRequestedLineItems().add(third);
        assertVerdict(true, true, VerdictExplanation.ADMOB_MAX, skipper.getVerdict(banner("GooglePlayServicesBanner", 6)));
    }

    @Test
    public void latSkipperPutsRestrictionFirstAndIncludesTheFirstSkipIndex() {
        // The skipper is built directly, so its rules apply even though is_user_lat is false in
        // this test's config.
        LatSkipper skipper = new LatSkipper(new Waterfall(-1));
        // Index 9 is beyond banner_first_skip 2, so the restriction alone causes the skip.
        assertVerdict(true, true, VerdictExplanation.LAT_RESTRICTED, skipper.getVerdict(banner("MintegralBanner", 9)));
        // Index 2 equals banner_first_skip and is skipped; index 3 gets a non-final verdict and is
        // left to later skippers.
        assertVerdict(true, true, VerdictExplanation.LAT_SKIP, skipper.getVerdict(banner("UnityBanner", 2)));
        assertVerdict(false, false, null, skipper.getVerdict(banner("UnityBanner", 3)));
    }

    @Test
    public void stepbackUsesTheAfterScanValueOnTheResumedTraversalOnly() {
        // A fresh traversal with start index -1 has nothing to step back from.
        assertVerdict(false, false, null, StepbackSkipperFactory.createSkipper(new Waterfall(-1)).getVerdict(banner("UnityBanner", 1)));

        // Start 6 with banner_stepback_after_scan 1 gives 6 − 1 = 5 as the lowest index tried, so
        // 4 is skipped.
        Waterfall resumed = new Waterfall(6);
        assertVerdict(true, true, VerdictExplanation.STEPBACK, StepbackSkipperFactory.createSkipper(resumed).getVerdict(banner("UnityBanner", 4)));
        assertVerdict(false, false, null, StepbackSkipperFactory.createSkipper(resumed).getVerdict(banner("UnityBanner", 5)));

        // After this reset, banner_stepback 2 applies: 6 − 2 = 4 is tried and 3 is skipped.
        resumed.resetWaterfall(banner("UnityBanner", 6), false);
        assertVerdict(false, false, null, StepbackSkipperFactory.createSkipper(resumed).getVerdict(banner("UnityBanner", 4)));
        assertVerdict(true, true, VerdictExplanation.STEPBACK, StepbackSkipperFactory.createSkipper(resumed).getVerdict(banner("UnityBanner", 3)));

        // A new skipper is created after reloading, and with enable_stepback false it leaves even
        // index 1 open.
        WaterstepConfig.init(WaterstepTestConfig.with("enable_stepback", false), false);
        assertVerdict(false, false, null, StepbackSkipperFactory.createSkipper(resumed).getVerdict(banner("UnityBanner", 1)));
    }

    @Test
    public void firstScanSkippersStepPerNetworkOnceANetworkWasRequested() {
        Waterfall waterfall = new Waterfall(-1);
        LineItem unity = banner("UnityBanner", 2);
        // No item has been requested in the first run yet, so the factory picks the general
        // skipper.
        assertTrue(FirstScanSkipperFactory.createSkipper(waterfall, unity) instanceof FirstScanGeneralSkipper);
        // Recording unity at index 2 is what later makes the factory pick the per-network skipper
        // for unity items.
        waterfall.getFirstRunRequestedLineItems().add(unity);

        // General thresholds "1-2": after one request at 2, index 3 is skipped, 4 is tried.
        LineItem vungle = banner("VungleBanner", 3);
        // Vungle has no request of its own, so the factory still returns the general skipper, and
        // the first threshold entry gives 2 + 1 = 3 as the last skipped index.
        assertVerdict(true, true, VerdictExplanation.FIRST_SCAN_GENERAL, FirstScanSkipperFactory.createSkipper(waterfall, vungle).getVerdict(vungle));
        // A skipper built directly sees the same requested list and tries index 4.
        assertVerdict(true, false, null, new FirstScanGeneralSkipper(waterfall).getVerdict(banner("AppLovinBanner", 4)));

        // Per network "1": unity #1 was requested, so unity #2 is skipped and #3 is tried.
        Skipper unitySkipper = FirstScanSkipperFactory.createSkipper(waterfall, unity);
        // Once unity has a request, the factory gives unity items FirstScanNetworkSkipper and
        // keeps the general skipper for the other networks.
        assertTrue(unitySkipper instanceof FirstScanNetworkSkipper);
        assertVerdict(true, true, VerdictExplanation.FIRST_SCAN_NETWORK, unitySkipper.getVerdict(banner("UnityBanner", 10)));
        assertVerdict(true, false, null, unitySkipper.getVerdict(banner("UnityBanner", 11)));

        // Past the general list its last entry (2) repeats.
        waterfall.getFirstRunRequestedLineItems().add(vungle);
        waterfall.getFirstRunRequestedLineItems().add(banner("AppLovinBanner", 6));
        assertVerdict(true, true, VerdictExplanation.FIRST_SCAN_GENERAL, new FirstScanGeneralSkipper(waterfall).getVerdict(banner("InMobiBanner", 8)));
        assertVerdict(true, false, null, new FirstScanGeneralSkipper(waterfall).getVerdict(banner("InMobiBanner", 9)));
    }
}
