/*
 * Wraps the answer list as DnsResolver built it and returns that same list.
 */
package com.smaato.sdk.ub.config.dns;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The records a DNS query answered with, in the order of the answer.
 */
public final class ResolverResult {
    @NonNull
    private final List<TXT> answers;

    ResolverResult(@NonNull List<TXT> answers) {
        this.answers = answers;
    }

    @NonNull
    public List<TXT> getAnswers() {
        return answers;
    }
}
