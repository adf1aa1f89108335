// Stand-in for the Smaato core SDK (not rebuilt here): the kinds of creative a request can ask for.
package com.smaato.sdk.core.ad;

public enum AdFormat {
    STATIC_IMAGE,
    RICH_MEDIA,
    VIDEO
}
