/*
 * Holds one JSON text shared by the waterstep tests and derives variants of it by
 * regular-expression replacement; each variant is a new String, so the shared text never changes.
 */
package com.mopub.waterstep;

/**
 * A complete waterstep configuration for the tests; put() changes one value.
 */
public final class WaterstepTestConfig {
    /**
     * Every per-format key has the same value for all three formats, so a test can use any format
     * with the same expectations; ad_timeout 30 is read back as 30000.
     */
    public static final String JSON = "{\"error_code\": 0, \"banner_stepback\": 2, \"interstitial_stepback\": 2,"
            + " \"reset_timer\": 3600, \"rewarded_stepback\": 2, \"banner_stepback_after_scan\": 1,"
            + " \"interstitial_stepback_after_scan\": 1, \"rewarded_stepback_after_scan\": 1,"
            + " \"enable_stepback\": true, \"send_firebase_events\": false,"
            + " \"banner_admob_stepdown\": \"1-2\", \"interstitial_admob_stepdown\": \"1-2\","
            + " \"rewarded_admob_stepdown\": \"1-2\", \"banner_admob_stepup\": 1,"
            + " \"interstitial_admob_stepup\": 1, \"rewarded_admob_stepup\": 1,"
            + " \"admob_max_placements_count\": 3, \"banner_first_scan_network\": \"1\","
            + " \"interstitial_first_scan_network\": \"1\", \"rewarded_first_scan_network\": \"1\","
            + " \"banner_first_scan_general\": \"1-2\", \"interstitial_first_scan_general\": \"1-2\","
            + " \"rewarded_first_scan_general\": \"1-2\", \"banner_lat_restricted_networks\": [\"mintegral\"],"
            + " \"interstitial_lat_restricted_networks\": [\"mintegral\"],"
            + " \"rewarded_lat_restricted_networks\": [\"mintegral\"], \"exclude_networks\": [\"facebook\"],"
            + " \"banner_first_skip\": 2, \"interstitial_first_skip\": 2, \"rewarded_first_skip\": 2,"
            + " \"ad_timeout\": 30, \"is_user_lat\": false}";

    public static String with(String key, Object value) {
        // Replaces the first match of the quoted key, a colon and a space, and then everything up
        // to the next comma or closing brace. The closing quote keeps banner_stepback from
        // matching banner_stepback_after_scan. The value is inserted through toString without
        // quotes, so a string value must carry its own quotes.
        return JSON.replaceFirst("\"" + key + "\": [^,}]+", "\"" + key + "\": " + value);
    }
}
