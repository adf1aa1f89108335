/*
 * Its constructor is package-private, so only this package, such as DnsResolver, raises it.
 */
package com.smaato.sdk.ub.config.dns;

import androidx.annotation.NonNull;

/**
 * A DNS query that gave no answer.
 */
public final class DnsException extends Exception {
    DnsException(@NonNull String message) {
        super(message);
    }
}
