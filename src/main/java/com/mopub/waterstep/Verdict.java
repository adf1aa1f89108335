/*
 * Carries one skipper's decision about a line item: whether it ends the skipper chain, whether the
 * item is skipped, and an optional explanation. WaterfallManager stops looping on isFinal and
 * returns isShouldSkip as its result.
 */
package com.mopub.waterstep;

public class Verdict {
    private boolean isFinal;
    private boolean shouldSkip;
    /**
     * Stays null when the two-argument constructor is used; WaterfallManager compares it with
     * NETWORK_EXCLUDED, so null counts as not excluded.
     */
    private VerdictExplanation verdictExplanation;

    public Verdict(boolean isFinal, boolean shouldSkip) {
        this.isFinal = isFinal;
        this.shouldSkip = shouldSkip;
    }

    public Verdict(boolean isFinal, boolean shouldSkip, VerdictExplanation verdictExplanation) {
        this(isFinal, shouldSkip);
        this.verdictExplanation = verdictExplanation;
    }

    public VerdictExplanation getVerdictExplanation() {
        return verdictExplanation;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public boolean isShouldSkip() {
        return shouldSkip;
    }

    public void setFinal(boolean aFinal) {
        isFinal = aFinal;
    }

    public void setShouldSkip(boolean shouldSkip) {
        this.shouldSkip = shouldSkip;
    }

    public void setVerdictExplanation(VerdictExplanation verdictExplanation) {
        this.verdictExplanation = verdictExplanation;
    }
}
