/*
 * An immutable holder that only this package can create.
 */
package com.smaato.sdk.ub.config.dns;

import androidx.annotation.NonNull;

/**
 * One TXT record; its character strings joined into one text.
 */
public final class TXT {
    @NonNull
    private final String text;

    TXT(@NonNull String text) {
        this.text = text;
    }

    @NonNull
    public String getText() {
        return text;
    }
}
