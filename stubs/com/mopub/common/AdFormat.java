// Stand-in for the MoPub SDK's ad format type (the SDK is not rebuilt here).
package com.mopub.common;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
