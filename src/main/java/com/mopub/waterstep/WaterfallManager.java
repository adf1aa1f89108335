/*
 * Decides item by item whether an ad line item should be skipped, keeps one Waterfall per ad
 * format, and reports loads and item results to Unity. shouldSkipLineItem builds a chain of
 * skippers for the item and takes the first final verdict, then records the tried item on its
 * waterfall. resetWaterfall, called when a traversal ends, saves the start index and time of a
 * first traversal to shared preferences, sends the load result to Unity, and resets the waterfall
 * and the request counter. On class load the saved index for each format is read back, and dropped
 * if older than the reset timer, to seed each waterfall.
 */
package com.mopub.waterstep;

import android.content.Context;
import android.content.SharedPreferences;

import com.mopub.common.AdFormat;
import com.mopub.common.MoPub;
import com.mopub.waterstep.lineitem.AdLoadForUnity;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.lineitem.LineItemForUnity;
import com.mopub.waterstep.lineitem.NetworkRequestCounter;
import com.mopub.waterstep.logging.WaterstepLogger;
import com.mopub.waterstep.skipper.AdMobSkipper;
import com.mopub.waterstep.skipper.CommonSkipper;
import com.mopub.waterstep.skipper.LatSkipper;
import com.mopub.waterstep.skipper.Skipper;
import com.mopub.waterstep.skipper.factory.FirstScanSkipperFactory;
import com.mopub.waterstep.skipper.factory.StepbackSkipperFactory;
import com.mopub.waterstep.waterfall.Waterfall;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class WaterfallManager {
    private static SharedPreferences sharedPreferences;

    static {
        // This static block sits above the waterfall initializer because Java runs static
        // initializers in text order, and getStartIndex reads this field.
        sharedPreferences = MoPub.getContext().getSharedPreferences("com.sydarex.first-scan", Context.MODE_PRIVATE);
    }

    private static final Waterfall BANNER_WATERFALL;
    private static final Waterfall INTERSTITIAL_WATERFALL;
    private static final Waterfall REWARDED_WATERFALL;

    static {
        // getStartIndex reads WaterstepConfig's reset timer here, so its value at class-load time
        // decides whether a saved index is kept; -1 means no saved start.
        BANNER_WATERFALL = new Waterfall(getStartIndex(AdFormat.BANNER));
        INTERSTITIAL_WATERFALL = new Waterfall(getStartIndex(AdFormat.INTERSTITIAL));
        REWARDED_WATERFALL = new Waterfall(getStartIndex(AdFormat.REWARDED_VIDEO));
    }

    /**
     * Builds the chain in the order it is consulted: the common skipper always, the AdMob skipper
     * only for admob items, the LAT skipper when isIsUserLat is true, a stepback skipper, and a
     * first-scan skipper only while the waterfall is in its first scan. Order matters because
     * shouldSkipLineItem stops at the first final verdict.
     */
    private static List<Skipper> createSkippers(LineItem lineItem) {
        try {
            List<Skipper> skippers = new ArrayList<>();
            skippers.add(new CommonSkipper());

            Waterfall waterfall = getAdFormatWaterfall(lineItem.getAdFormat());
            if (lineItem.getNetwork().equals("admob")) {
                skippers.add(new AdMobSkipper(waterfall));
            }
            if (WaterstepConfig.isIsUserLat()) {
                skippers.add(new LatSkipper(waterfall));
            }

            skippers.add(StepbackSkipperFactory.createSkipper(waterfall));
            if (waterfall.isFirstScan()) {
                skippers.add(FirstScanSkipperFactory.createSkipper(waterfall, lineItem));
            }

            return skippers;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A NullPointerException, for example from a null network name, discards the partial
        // chain; the empty list makes shouldSkipLineItem return false, so the item is tried.
        return new ArrayList<>();
    }

    private static Waterfall getAdFormatWaterfall(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, BANNER_WATERFALL, INTERSTITIAL_WATERFALL, REWARDED_WATERFALL);

    }

    /**
     * Returns the saved start index for the format, or -1 when none is saved or the saved one has
     * expired, and logs it with its time and the hours left.
     */
    private static int getStartIndex(AdFormat adFormat) {
        String startIndexKey = getStartIndexKey(adFormat);
        String startTimeKey = getStartTimeKey(adFormat);

        int startIndex = sharedPreferences.getInt(startIndexKey, -1);
        long startEpochTime = sharedPreferences.getLong(startTimeKey, -1);

        // Example: reset timer 86400 s, saved at time t ms; at t + 86,400,001 the sum t +
        // 86,400,000 is below now, so the index is reset to -1.
        if (startIndex != -1 && startEpochTime + (WaterstepConfig.getResetTimer() * 1000) < System.currentTimeMillis()) {
            startIndex = -1;
        }

        String logStartIndex = startIndex == -1 ? "Not initialized." : String.valueOf(startIndex);
        String logStartEpochTime = startEpochTime == -1 ? "Not initialized." : String.valueOf(UtilsKt.epochToDate(startEpochTime));
        String logTimeRemaining = getTimeRemaining(startEpochTime);

        WaterstepLogger.log(WaterstepLogger.LogEvent.FIRST_SCAN, logStartIndex, logStartEpochTime, logTimeRemaining, String.valueOf(adFormat));

        return startIndex;

    }

    private static String getStartIndexKey(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, "banner_start_index", "interstitial_start_index", "rewarded_start_index");
    }

    private static String getStartTimeKey(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, "banner_start_time", "interstitial_start_time", "rewarded_start_time");
    }

    /**
     * Returns whole hours until the saved index expires, truncated toward zero by integer
     * division; with no saved time it returns the full timer in hours, e.g. 86400 s gives 24.
     */
    private static String getTimeRemaining(long startEpochTime) {
        if (startEpochTime == -1) {
            return String.valueOf(WaterstepConfig.getResetTimer() * 1000L / (3600 * 1000));
        }
        return String.valueOf(((startEpochTime + (WaterstepConfig.getResetTimer() * 1000)) - System.currentTimeMillis()) / (3600 * 1000));
    }

    /**
     * Records a tried item on its waterfall: admob items go in the AdMob list, whose size is
     * logged next to the max placements count, and any item during the first scan goes in the
     * first-run list.
     */
    private static void handleNonSkippedLineItem(LineItem element) {
        Waterfall waterfall = getAdFormatWaterfall(element.getAdFormat());
        if (element.getNetwork().equals("admob")) {
            waterfall.getAdmobRequestedLineItems().add(element);
        }
        if (waterfall.isFirstScan()) {
            waterfall.getFirstRunRequestedLineItems().add(element);
        }
    }

    private static boolean isFirstLineItem(LineItem lineItem) {
        // Waterfall indexes start at 1, so this item marks the start of a traversal.
        return lineItem.getWaterfallIndex() == 1;
    }

    /**
     * Ends a traversal for the item's format; a null item is ignored.
     */
    public static void resetWaterfall(LineItem lineItem, boolean isLoadSuccess) {
        if (lineItem == null) return;
        Waterfall waterfall = getAdFormatWaterfall(lineItem.getAdFormat());

        // Only the first traversal stores its ending index and time; getStartIndex reads them back
        // on the next class load to seed the Waterfall.
        if (waterfall.isFirstTraversal()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(getStartIndexKey(lineItem.getAdFormat()), lineItem.getWaterfallIndex());
            editor.putLong(getStartTimeKey(lineItem.getAdFormat()), System.currentTimeMillis());
            // apply writes to disk in the background, so this call does not block.
            editor.apply();
        }

        if (isLoadSuccess) {
            // The message is serialized before waterfall.resetWaterfall runs, so it reflects the
            // waterfall state of the traversal that just ended.
            sendUnityMessageOnAdLoad(new AdLoadForUnity(waterfall, lineItem, waterfall.getTraversalStartTime()));
            WaterstepLogger.log(WaterstepLogger.LogEvent.SUCCESS, String.valueOf(lineItem.getAdFormat()), String.valueOf(lineItem.getWaterfallIndex()), lineItem.getNetwork(), lineItem.getAdGroupName());
        } else {
            WaterstepLogger.log(WaterstepLogger.LogEvent.FAIL, String.valueOf(lineItem.getAdFormat()));
        }

        waterfall.resetWaterfall(lineItem, isLoadSuccess);
        NetworkRequestCounter.resetNetworkRequestCounter(lineItem.getAdFormat());
    }

    public static void sendUnityMessageOnAdLoad(AdLoadForUnity adLoadForUnity) {
        UnityPlayer.UnitySendMessage("GGI", "OnAdLoad", adLoadForUnity.convertToJsonString());
    }


    /**
     * Stamps the item's end time first, so the JSON sent to OnLineItemFilled or OnLineItemFailed
     * includes it; a null item is ignored.
     */
    public static void sendUnityMessageOnLineItemRequest(LineItem lineItem, boolean isRequestSuccessful) {
        if (lineItem == null) return;

        lineItem.setEndTime(System.currentTimeMillis());
        LineItemForUnity lineItemForUnity = new LineItemForUnity(getAdFormatWaterfall(lineItem.getAdFormat()), lineItem);
        if (isRequestSuccessful) {
            UnityPlayer.UnitySendMessage("GGI", "OnLineItemFilled", lineItemForUnity.convertToJsonString());
        } else {
            UnityPlayer.UnitySendMessage("GGI", "OnLineItemFailed", lineItemForUnity.convertToJsonString());
        }

    }

    /**
     * Returns true when the item should be skipped. Each skipper is asked in turn and the first
     * final verdict decides; if none is final, the last verdict decides.
     */
    public static boolean shouldSkipLineItem(LineItem lineItem) {

        Waterfall waterfall = getAdFormatWaterfall(lineItem.getAdFormat());
        // The first item starts the traversal clock, which resetWaterfall passes to Unity on a
        // successful load.
        if (isFirstLineItem(lineItem)) {
            waterfall.setTraversalStartTime(System.currentTimeMillis());
        }

        List<Skipper> skippers = createSkippers(lineItem);
        Verdict finalVerdict = null;

        for (Skipper skipper : skippers) {
            finalVerdict = skipper.getVerdict(lineItem);
            if (finalVerdict.isFinal()) {
                break;
            }
        }
        // Only an empty chain leaves the verdict null, and then the item is tried.
        if (finalVerdict == null) {
            return false;
        }

        if (finalVerdict.isShouldSkip()) {
            WaterstepLogger.log(WaterstepLogger.LogEvent.SKIPPING_LINE_ITEM, lineItem.getAdFormat(), lineItem.getWaterfallIndex(), lineItem.getNetwork(), lineItem.getAdGroupName(), finalVerdict.getVerdictExplanation(),
                    WaterstepConfig.getAdmobMaxPlacementsCount(), getAdFormatWaterfall(lineItem.getAdFormat()).getAdmobRequestedLineItems().size());

        } else {
            WaterstepLogger.log(WaterstepLogger.LogEvent.TRYING_LINE_ITEM, lineItem.getAdFormat(), lineItem.getWaterfallIndex(), lineItem.getNetwork(), lineItem.getAdGroupName(),
                    WaterstepConfig.getAdmobMaxPlacementsCount(), getAdFormatWaterfall(lineItem.getAdFormat()).getAdmobRequestedLineItems().size());
            // A tried item whose verdict is explained as NETWORK_EXCLUDED is left out of the
            // waterfall's AdMob and first-run lists.
            if (finalVerdict.getVerdictExplanation() != VerdictExplanation.NETWORK_EXCLUDED) {
                handleNonSkippedLineItem(lineItem);
            }
        }

        return finalVerdict.isShouldSkip();
    }
}
