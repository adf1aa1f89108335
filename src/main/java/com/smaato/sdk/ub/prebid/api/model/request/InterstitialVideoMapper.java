/*
 * Supplies the fixed answers that VideoMapper asks for: skip 1, skipmin 5 and not rewarded, with
 * isPhone passed through to the base.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

/**
 * A fullscreen video that can be skipped after five seconds.
 */
final class InterstitialVideoMapper extends VideoMapper {

    InterstitialVideoMapper(boolean isPhone) {
        super(isPhone);
    }

    @Override
    int getSkipValue() {
        return 1;
    }

    @Override
    int getSkipminValue() {
        return 5;
    }

    @Override
    boolean isRewarded() {
        return false;
    }
}
