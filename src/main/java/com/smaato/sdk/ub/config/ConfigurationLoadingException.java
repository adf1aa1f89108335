/*
 * Pairs an Error category with a message and, optionally, a cause, so a caller can branch on error
 * instead of on the text.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;

final class ConfigurationLoadingException extends Exception {

    @NonNull
    final Error error;

    ConfigurationLoadingException(@NonNull Error error, String message) {
        super(message);
        this.error = error;
    }

    ConfigurationLoadingException(@NonNull Error error, String message, Throwable cause) {
        super(message, cause);
        this.error = error;
    }
}
