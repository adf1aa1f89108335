// Stand-in for the Smaato core SDK (not rebuilt here): where the current consent comes from.
package com.smaato.sdk.core.gdpr;

public interface SomaGdprDataSource {
    SomaGdprData getSomaGdprData();
}
