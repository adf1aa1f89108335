/*
 * Holds only the nested error categories a load can end with.
 */
package com.smaato.sdk.ub.prebid;

/**
 * Loads prebids from the ad server; here only the errors it reports.
 */
final class PrebidLoader {
    enum Error {
        TIMEOUT,
        CANCELLED,
        NO_CONNECTION,
        NETWORK
    }
}
