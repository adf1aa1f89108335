/*
 * Reasons a Verdict carries; CommonSkipper gives NETWORK_EXCLUDED and the stepback skipper gives
 * STEPBACK.
 */
package com.mopub.waterstep;

/**
 * Why a skipper gave its final verdict; logged with every skipped line item.
 */
public enum VerdictExplanation {
    NETWORK_EXCLUDED,
    ADMOB_MAX,
    ADMOB_SKIP,
    FIRST_SCAN_GENERAL,
    FIRST_SCAN_NETWORK,
    LAT_RESTRICTED,
    LAT_SKIP,
    STEPBACK
}
