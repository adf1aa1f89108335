package com.smaato.sdk.ub.config;

/**
 * A publisher's DNS settings; the loader only holds a provider of it.
 */
final class DnsRecord {
}
