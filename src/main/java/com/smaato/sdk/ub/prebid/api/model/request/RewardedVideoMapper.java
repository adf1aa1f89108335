/*
 * Overrides three VideoMapper values for rewarded requests: skip and skipmin both return 0,
 * isRewarded returns true, and isPhone is handed to the superclass unchanged.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

/**
 * A fullscreen video that earns a reward, so it cannot be skipped.
 */
final class RewardedVideoMapper extends VideoMapper {

    RewardedVideoMapper(boolean isPhone) {
        super(isPhone);
    }

    @Override
    int getSkipValue() {
        return 0;
    }

    @Override
    int getSkipminValue() {
        return 0;
    }

    @Override
    boolean isRewarded() {
        return true;
    }
}
