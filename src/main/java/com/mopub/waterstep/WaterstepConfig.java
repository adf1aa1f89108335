/*
 * Holds the waterfall settings as static fields, filled from a JSON string by init and read
 * through static getters. The per-format getters pick the banner, interstitial or rewarded value
 * for an AdFormat through resolveValueFromAdFormat; the skippers and WaterfallManager read them.
 * Until init succeeds, fields keep Java defaults: zero, false or null. WaterfallManager reads the
 * reset timer when its class loads, so if init runs later, that read sees zero.
 */
package com.mopub.waterstep;

import com.mopub.common.AdFormat;
import com.mopub.common.logging.MoPubLog;
import com.mopub.waterstep.logging.WaterstepLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterstepConfig {
    private static int errorCode;
    private static int bannerStepback;
    private static int interstitialStepback;
    /**
     * Seconds; WaterfallManager multiplies it by 1000 to compare it with millisecond timestamps.
     */
    private static int resetTimer;
    private static int rewardedStepback;
    private static int bannerStepbackAfterFirstScan;
    private static int interstitialStepbackAfterFirstScan;
    private static int rewardedStepbackAfterFirstScan;
    private static boolean sendFirebaseEvents;
    private static boolean enableLog;
    private static MoPubLog.LogLevel logLevel;

    private static boolean enableStepback;
    private static int bannerAdmobStepup;
    private static int interstitialAdmobStepup;
    private static int rewardedAdmobStepup;
    /**
     * Read from the JSON as strings, unlike the int stepup values.
     */
    private static String bannerAdmobStepdown;
    private static String interstitialAdmobStepdown;
    private static String rewardedAdmobStepdown;
    private static int admobMaxPlacementsCount;
    private static int bannerFirstSkip;
    private static int interstitialFirstSkip;
    private static int rewardedFirstSkip;
    private static String bannerFirstScanNetwork;
    private static String interstitialFirstScanNetwork;
    private static String rewardedFirstScanNetwork;
    private static String bannerFirstScanGeneral;
    private static String interstitialFirstScanGeneral;
    private static String rewardedFirstScanGeneral;
    private static List<String> bannerLatRestrictedNetworks;
    private static List<String> interstitialLatRestrictedNetworks;
    private static List<String> rewardedLatRestrictedNetworks;
    private static List<String> excludeNetworks;
    /**
     * Stored in seconds and returned in milliseconds by getAdTimeout.
     */
    private static int adTimeout;

    /**
     * When true, WaterfallManager adds a LAT skipper to every item's chain.
     */
    private static boolean isUserLat;


    private WaterstepConfig() {
    }

    /**
     * Like the other getAdFormat getters, returns the field for the given format; String and List
     * results are null before init sets them.
     */
    public static String getAdFormatAdmobStepdown(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerAdmobStepdown, interstitialAdmobStepdown, rewardedAdmobStepdown);
    }

    /**
     * Returns a boxed Integer, unlike the other per-format int getters.
     */
    public static Integer getAdFormatAdmobStepup(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerAdmobStepup, interstitialAdmobStepup, rewardedAdmobStepup);
    }

    public static String getAdFormatFirstScanGeneral(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerFirstScanGeneral, interstitialFirstScanGeneral, rewardedFirstScanGeneral);
    }

    public static String getAdFormatFirstScanNetwork(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerFirstScanNetwork, interstitialFirstScanNetwork, rewardedFirstScanNetwork);
    }

    public static int getAdFormatFirstSkip(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerFirstSkip, interstitialFirstSkip, rewardedFirstSkip);
    }

    public static List<String> getAdFormatLatRestrictedNetworks(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerLatRestrictedNetworks, interstitialLatRestrictedNetworks, rewardedLatRestrictedNetworks);
    }

    public static int getAdFormatStepback(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerStepback, interstitialStepback, rewardedStepback);
    }

    public static int getAdFormatStepbackAfterFirstScan(AdFormat adFormat) {
        return UtilsKt.resolveValueFromAdFormat(adFormat, bannerStepbackAfterFirstScan, interstitialStepbackAfterFirstScan, rewardedStepbackAfterFirstScan);
    }

    /**
     * Converts seconds to milliseconds; e.g. ad_timeout 30 gives 30000.
     */
    public static int getAdTimeout() {
        return adTimeout * 1000;
    }

    /**
     * WaterfallManager logs this next to the number of AdMob items already requested.
     */
    public static int getAdmobMaxPlacementsCount() {
        return admobMaxPlacementsCount;
    }

    public static String getBannerAdmobStepdown() {
        return bannerAdmobStepdown;
    }

    public static int getBannerAdmobStepup() {
        return bannerAdmobStepup;
    }

    public static String getBannerFirstScanGeneral() {
        return bannerFirstScanGeneral;
    }

    public static String getBannerFirstScanNetwork() {
        return bannerFirstScanNetwork;
    }

    public static int getBannerFirstSkip() {
        return bannerFirstSkip;
    }

    public static List<String> getBannerLatRestrictedNetworks() {
        return bannerLatRestrictedNetworks;
    }

    public static int getBannerStepback() {
        return bannerStepback;
    }

    public static int getBannerStepbackAfterFirstScan() {
        return bannerStepbackAfterFirstScan;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    /**
     * Null until init reaches the exclude_networks key.
     */
    public static List<String> getExcludeNetworks() {
        return excludeNetworks;
    }

    public static String getInterstitialAdmobStepdown() {
        return interstitialAdmobStepdown;
    }

    public static int getInterstitialAdmobStepup() {
        return interstitialAdmobStepup;
    }

    public static String getInterstitialFirstScanGeneral() {
        return interstitialFirstScanGeneral;
    }

    public static String getInterstitialFirstScanNetwork() {
        return interstitialFirstScanNetwork;
    }

    public static int getInterstitialFirstSkip() {
        return interstitialFirstSkip;
    }

    public static List<String> getInterstitialLatRestrictedNetworks() {
        return interstitialLatRestrictedNetworks;
    }

    public static int getInterstitialStepback() {
        return interstitialStepback;
    }

    public static int getInterstitialStepbackAfterFirstScan() {
        return interstitialStepbackAfterFirstScan;
    }

    /**
     * DEBUG when init enabled logging, NONE otherwise; null before init.
     */
    public static MoPubLog.LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * In seconds, as read from reset_timer.
     */
    public static int getResetTimer() {
        return resetTimer;
    }

    public static String getRewardedAdmobStepdown() {
        return rewardedAdmobStepdown;
    }

    public static int getRewardedAdmobStepup() {
        return rewardedAdmobStepup;
    }

    public static String getRewardedFirstScanGeneral() {
        return rewardedFirstScanGeneral;
    }

    public static String getRewardedFirstScanNetwork() {
        return rewardedFirstScanNetwork;
    }

    public static int getRewardedFirstSkip() {
        return rewardedFirstSkip;
    }

    public static List<String> getRewardedLatRestrictedNetworks() {
        return rewardedLatRestrictedNetworks;
    }

    public static int getRewardedStepback() {
        return rewardedStepback;
    }

    public static int getRewardedStepbackAfterFirstScan() {
        return rewardedStepbackAfterFirstScan;
    }

    /**
     * Reads each key in order with getInt, getBoolean, getString or getJSONArray, which throw
     * JSONException when a key is missing or can't be converted. The exception is only printed, so
     * fields read before the failing key keep their new values and the rest keep their previous
     * ones; a later call overwrites them all again.
     */
    public static void init(String jsonString, boolean isWaterfallLogEnabled) {
        try {
            // The logger flags are set before parsing, so they take effect even if the JSON is
            // rejected.
            WaterstepLogger.setIsEnabled(isWaterfallLogEnabled);
            enableLog = isWaterfallLogEnabled;
            logLevel = enableLog ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE;
            // A malformed string throws here, before any setting other than the logger flags has
            // changed.
            JSONObject jsonObject = new JSONObject(jsonString);
            errorCode = jsonObject.getInt("error_code");
            bannerStepback = jsonObject.getInt("banner_stepback");
            interstitialStepback = jsonObject.getInt("interstitial_stepback");
            resetTimer = jsonObject.getInt("reset_timer");
            rewardedStepback = jsonObject.getInt("rewarded_stepback");
            bannerStepbackAfterFirstScan = jsonObject.getInt("banner_stepback_after_scan");
            interstitialStepbackAfterFirstScan = jsonObject.getInt("interstitial_stepback_after_scan");
            rewardedStepbackAfterFirstScan = jsonObject.getInt("rewarded_stepback_after_scan");
            enableStepback = jsonObject.getBoolean("enable_stepback");
            sendFirebaseEvents = jsonObject.getBoolean("send_firebase_events");
            bannerAdmobStepdown = jsonObject.getString("banner_admob_stepdown");
            interstitialAdmobStepdown = jsonObject.getString("interstitial_admob_stepdown");
            rewardedAdmobStepdown = jsonObject.getString("rewarded_admob_stepdown");
            bannerAdmobStepup = jsonObject.getInt("banner_admob_stepup");
            interstitialAdmobStepup = jsonObject.getInt("interstitial_admob_stepup");
            rewardedAdmobStepup = jsonObject.getInt("rewarded_admob_stepup");
            admobMaxPlacementsCount = jsonObject.getInt("admob_max_placements_count");
            bannerFirstScanNetwork = jsonObject.getString("banner_first_scan_network");
            interstitialFirstScanNetwork = jsonObject.getString("interstitial_first_scan_network");
            rewardedFirstScanNetwork = jsonObject.getString("rewarded_first_scan_network");
            bannerFirstScanGeneral = jsonObject.getString("banner_first_scan_general");
            interstitialFirstScanGeneral = jsonObject.getString("interstitial_first_scan_general");
            rewardedFirstScanGeneral = jsonObject.getString("rewarded_first_scan_general");
            // Each list is a new ArrayList built by jsonArrayToList, so it shares no state with
            // the parsed JSON.
            bannerLatRestrictedNetworks = jsonArrayToList(jsonObject.getJSONArray("banner_lat_restricted_networks"));
            interstitialLatRestrictedNetworks = jsonArrayToList(jsonObject.getJSONArray("interstitial_lat_restricted_networks"));
            rewardedLatRestrictedNetworks = jsonArrayToList(jsonObject.getJSONArray("rewarded_lat_restricted_networks"));
            excludeNetworks = jsonArrayToList(jsonObject.getJSONArray("exclude_networks"));
            bannerFirstSkip = jsonObject.getInt("banner_first_skip");
            interstitialFirstSkip = jsonObject.getInt("interstitial_first_skip");
            rewardedFirstSkip = jsonObject.getInt("rewarded_first_skip");
            adTimeout = jsonObject.getInt("ad_timeout");
            // Last key read, so any earlier failure leaves this at its previous value, false on
            // the first call.
            isUserLat = jsonObject.getBoolean("is_user_lat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnableLog() {
        return enableLog;
    }

    public static boolean isEnableStepback() {
        return enableStepback;
    }

    public static boolean isIsUserLat() {
        return isUserLat;
    }

    public static boolean isSendFirebaseEvents() {
        return sendFirebaseEvents;
    }

    /**
     * Copies the array's elements as strings in order. An element that getString rejects is
     * printed and skipped, so the list can be shorter than the array; an empty array gives an
     * empty list.
     */
    public static List<String> jsonArrayToList(JSONArray array) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                strings.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return strings;
    }

}
