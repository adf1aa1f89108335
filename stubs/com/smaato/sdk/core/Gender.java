// Stand-in for the Smaato core SDK (not rebuilt here): a user's gender.
package com.smaato.sdk.core;

public enum Gender {
    MALE,
    FEMALE,
    OTHER
}
