/*
 * Requests send the ordinal, so adding or reordering constants changes what is sent;
 * LEADERBOARD_728x90 sends 2.
 */
package com.smaato.sdk.ub;

/**
 * Banner sizes a prebid can be requested for; requests send the ordinal.
 */
public enum UBBannerSize {
    XX_LARGE_320x50(320, 50),
    MEDIUM_RECTANGLE_300x250(300, 250),
    LEADERBOARD_728x90(728, 90);

    public final int width;
    public final int height;

    UBBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
