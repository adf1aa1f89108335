/*
 * Picks a resolver once, at construction. Each resolve then runs one TXT lookup without the shared
 * cache and turns every answer record into a TXT with its strings joined.
 */
package com.smaato.sdk.ub.config.dns;

import androidx.annotation.NonNull;

import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries DNS for TXT records. The server is the "host:port" of the "ub.dnsServer" system property,
 * or the system's resolvers when it is unset.
 */
public final class DnsResolver {

    @NonNull
    private final Resolver resolver;

    public DnsResolver() throws UnknownHostException {
        final String server = System.getProperty("ub.dnsServer");
        if (server == null) {
            resolver = new ExtendedResolver();
        } else {
            final int colon = server.lastIndexOf(':');
            final SimpleResolver simpleResolver = new SimpleResolver(colon < 0 ? server : server.substring(0, colon));
            if (colon >= 0) {
                simpleResolver.setPort(Integer.parseInt(server.substring(colon + 1)));
            }
            resolver = simpleResolver;
        }
    }

    @NonNull
    public ResolverResult resolve(@NonNull String name, @NonNull Class<TXT> recordType) throws DnsException {
        final Lookup lookup;
        try {
            lookup = new Lookup(Name.fromString(name, Name.root), Type.TXT);
        } catch (TextParseException e) {
            throw new DnsException(e.getMessage());
        }
        lookup.setResolver(resolver);
        // A null cache keeps answers out of the shared default cache, so each call asks the server
        // again.
        lookup.setCache(null);
        final Record[] records = lookup.run();
        // run returns null unless the lookup succeeded, so this check must come before the records
        // are read.
        if (lookup.getResult() != Lookup.SUCCESSFUL) {
            throw new DnsException(name + ": " + lookup.getErrorString());
        }
        final List<TXT> answers = new ArrayList<>();
        for (Record record : records) {
            // Strings are joined with no separator, so "ab" and "cd" give "abcd".
            answers.add(new TXT(String.join("", ((TXTRecord) record).getStrings())));
        }
        return new ResolverResult(answers);
    }
}
