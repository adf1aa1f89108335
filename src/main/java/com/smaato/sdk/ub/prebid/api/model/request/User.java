/*
 * Holds the five user fields of a request, set once in the constructor and never changed; every
 * field may be null, and the map and strings are the references passed in.
 */
package com.smaato.sdk.ub.prebid.api.model.request;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * The user object of a prebid request; gender and year of birth only where the consent allows them.
 */
final class User {

    @Nullable
    final String gender;
    @Nullable
    final Integer yob;
    @Nullable
    final Map<String, String> keyValues;
    @Nullable
    final String keywords;
    @Nullable
    final String consentString;

    /**
     * Stores the values as given and checks no consent here, so a caller must already pass null
     * for any gender or yob that the consent does not allow.
     */
    User(@Nullable String gender, @Nullable Integer yob, @Nullable Map<String, String> keyValues,
         @Nullable String keywords, @Nullable String consentString) {
        this.gender = gender;
        this.yob = yob;
        this.keyValues = keyValues;
        this.keywords = keywords;
        this.consentString = consentString;
    }
}
