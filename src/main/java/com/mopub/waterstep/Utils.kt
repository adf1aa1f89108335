/*
 * Builds the JSON text sent to Unity with string templates rather than a JSON library. It also
 * maps adapter names and ad formats to the values the waterstep code uses. The line-item and
 * ad-load reports share one key layout, and only their name and floor fields pass through
 * escapeJson.
 */
package com.mopub.waterstep

import com.mopub.common.AdFormat
import com.mopub.waterstep.lineitem.AdLoadForUnity
import com.mopub.waterstep.lineitem.LineItemForUnity
import java.util.Date

/**
 * A null lineItemName or floor reaches the template as null and is written as the text null,
 * giving "line": "null"; a name Top "A" becomes Top \"A\".
 */
fun convertAdLoadForUnityToJsonString(adLoad: AdLoadForUnity): String {
    // Every value, including numbers and booleans, is written as a quoted JSON string. This one
    // adds total_duration, which the line-item form lacks.
    return "{\"ad_type\": \"${adLoad.adType}\", \"stepback\": \"${adLoad.stepback}\", \"fill_index\": \"${adLoad.fillIndex}\", \"previous_fill_index\": \"${adLoad.previousFillIndex}\", \"is_lat\": \"${adLoad.isLat}\", \"network\": \"${adLoad.network}\", \"line\": \"${escapeJson(adLoad.lineItemName)}\", \"current_floor\": \"${escapeJson(adLoad.currentFloor)}\", \"previous_floor\": \"${escapeJson(adLoad.previousFloor)}\", \"duration\": \"${adLoad.duration}\", \"total_duration\": \"${adLoad.totalDuration}\"}"
}

/**
 * A null name or floor here also becomes the text null inside its quotes.
 */
fun convertLineItemForUnityToJsonString(lineItem: LineItemForUnity): String {
    // Same keys as the ad-load form except total_duration; all values are quoted strings.
    return "{\"ad_type\": \"${lineItem.adType}\", \"stepback\": \"${lineItem.stepback}\", \"fill_index\": \"${lineItem.fillIndex}\", \"previous_fill_index\": \"${lineItem.previousFillIndex}\", \"is_lat\": \"${lineItem.isLat}\", \"network\": \"${lineItem.network}\", \"line\": \"${escapeJson(lineItem.lineItemName)}\", \"current_floor\": \"${escapeJson(lineItem.currentFloor)}\", \"previous_floor\": \"${escapeJson(lineItem.previousFloor)}\", \"duration\": \"${lineItem.duration}\"}"
}

// Escapes backslashes and double quotes so that a name stays inside its JSON string; null stays null.
private fun escapeJson(value: String?) = value?.replace("\\", "\\\\")?.replace("\"", "\\\"")

/**
 * event and data are inserted as given, unlike the escaped names of the converters above.
 */
fun convertUnityMessageToJsonString(event: String, data: String): String {
    // data is emitted as a quoted string, not as a nested JSON object.
    return "{\"event\": \"$event\", \"data\": \"$data\"}"
}

/**
 * epoch is milliseconds since 1970 UTC, as java.util.Date expects.
 */
fun epochToDate(epoch: Long): Date {
    return Date(epoch)
}

// Maps an adapter class name to the short network key; unknown adapters fall back to "mopub"
fun resolveNetworkName(networkName: String): String {
    // Checks are case-sensitive and the first match wins, so order matters. A name containing both
    // "Inneractive" and "Fyber" yields "fyber", while one containing only "Fyber" yields "Fyber"
    // with a capital F.
    return when {
        // Matching is by substring anywhere in the name, so a class name containing "Unity" maps
        // to "unity" only if no earlier key matched first; "mobfox" matches only in lower case.
        networkName.contains("AdColony") -> "adcolony"
        networkName.contains("GooglePlay") -> "admob"
        networkName.contains("AppLovin") -> "applovin"
        networkName.contains("Yandex") -> "blockID"
        networkName.contains("Inneractive") -> "fyber"
        networkName.contains("MyTarget") -> "mytarget"
        networkName.contains("mobfox") -> "mobfox"
        networkName.contains("Verizon") -> "verizon"
        networkName.contains("Chartboost") -> "chartboost"
        networkName.contains("Facebook") -> "facebook"
        networkName.contains("IronSource") -> "ironsource"
        networkName.contains("Tapjoy") -> "tapjoy"
        networkName.contains("Unity") -> "unity"
        networkName.contains("Vungle") -> "vungle"
        networkName.contains("InMobi") -> "inmobi"
        networkName.contains("Mintegral") -> "mintegral"
        // Either spelling maps to the same key.
        networkName.contains("Soma") || networkName.contains("Smaato") -> "smaato"
        networkName.contains("Fyber") -> "Fyber"
        networkName.contains("Presage") -> "presage"
        networkName.contains("Pangle") -> "pangle"
        else -> "mopub"
    }
}

/**
 * Only banner, interstitial and rewarded video are supported; any other format throws
 * IllegalArgumentException.
 */
fun <T> resolveValueFromAdFormat(adFormat: AdFormat, bannerValue: T, interstitialValue: T, rewardedValue: T): T {
    // For example, REWARDED_VIDEO with the values 1, 2 and 3 returns 3; the else branch catches
    // every other AdFormat constant.
    return when (adFormat) {
        AdFormat.BANNER -> bannerValue
        AdFormat.INTERSTITIAL -> interstitialValue
        AdFormat.REWARDED_VIDEO -> rewardedValue
        else -> throw IllegalArgumentException("No value defined for $adFormat")
    }
}
