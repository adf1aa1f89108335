// Stand-in for the Smaato core SDK (not rebuilt here): the parts of the SDK a log line belongs to.
package com.smaato.sdk.core.log;

public enum LogDomain {
    UNIFIED_BIDDING
}
