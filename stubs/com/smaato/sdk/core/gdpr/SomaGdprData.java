// Stand-in for the Smaato core SDK (not rebuilt here): a consent: its string and the personal data it allows.
package com.smaato.sdk.core.gdpr;

import java.util.Set;

public final class SomaGdprData {
    private final String consentString;
    private final Set<PiiParam> allowed;

    public SomaGdprData(String consentString, Set<PiiParam> allowed) {
        this.consentString = consentString;
        this.allowed = allowed;
    }

    public boolean isUsageAllowedFor(PiiParam piiParam) {
        return allowed.contains(piiParam);
    }

    public String getConsentString() {
        return consentString;
    }
}
