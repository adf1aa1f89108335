// Stand-in for the Smaato core SDK (not rebuilt here): the personal data a consent may allow.
package com.smaato.sdk.core.gdpr;

public enum PiiParam {
    GENDER,
    AGE
}
