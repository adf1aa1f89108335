/*
 * Looks up TXT records under a host built from the publisher id and turns their text into a
 * key-value map. An empty publisher id yields an empty map. A failed DNS query is logged and also
 * yields an empty map.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.collections.Iterables;
import com.smaato.sdk.ub.BuildConfig;
import com.smaato.sdk.ub.config.dns.DnsException;
import com.smaato.sdk.ub.config.dns.DnsResolver;
import com.smaato.sdk.ub.config.dns.ResolverResult;
import com.smaato.sdk.ub.config.dns.TXT;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class DnsRecordResolver {

    /**
     * Puts the publisher id as the leftmost label, giving the id, a dot, then the configured DNS
     * host.
     */
    private static final String URL_FORMATTER = "%s." + BuildConfig.DNS_URL;

    @NonNull
    private final Logger logger;

    @NonNull
    private final DnsResolver dnsResolver;

    DnsRecordResolver(@NonNull Logger logger, @NonNull DnsResolver dnsResolver) {
        this.logger = Objects.requireNonNull(logger);
        this.dnsResolver = Objects.requireNonNull(dnsResolver);
    }

    @NonNull
    final Map<String, String> resolve(@NonNull String publisherId) {
        if (TextUtils.isEmpty(publisherId)) {
            return Collections.emptyMap();
        }

        final ResolverResult resolverResult;
        try {
            resolverResult = dnsResolver.resolve(String.format(URL_FORMATTER, publisherId), TXT.class);
        } catch (DnsException exception) {
            logger.error(LogDomain.UNIFIED_BIDDING, exception, "Failed to perform a query of DNS record");
            return Collections.emptyMap();
        }

        // Each TXT answer holds "key=value" pairs joined by '&'
        return Iterables.reduce(resolverResult.getAnswers(), new HashMap<String, String>(), (item, map) -> {
            // All answers merge into one map, with later answers overwriting equal keys; an answer
            // with empty text adds nothing.
            final String text = item.getText();
            map.putAll(TextUtils.isEmpty(text) ? Collections.<String, String>emptyMap() : new HashMap<String, String>() {{
                String key;
                String value;
                final String[] entries = text.split("&");
                for (final String entry : entries) {
                    final int index = entry.indexOf("=");
                    // Example: "a=1&b=&c&=x" maps a to "1", and b, c and "=x" to null, since an
                    // '=' at position 0 does not split the entry.
                    key = index > 0 ? entry.substring(0, index) : entry;
                    value = index > 0 && entry.length() > index + 1 ? entry.substring(index + 1) : null;
                    put(key, value);
                }
            }});
            return map;
        });
    }
}
