package com.smaato.sdk.ub;

/**
 * Build settings of the library. The server addresses are read from system properties, so a run
 * points them at its own servers.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0";
    /** Domain under which each publisher's DNS settings are published, as "publisherId.DNS_URL". */
    public static final String DNS_URL = System.getProperty("ub.dnsUrl", "ub.localhost");
    /** Base URL of the configuration files, each at "CONFIGURATION_URL/publisherId.cfg1". */
    public static final String CONFIGURATION_URL = System.getProperty("ub.configurationUrl", "http://localhost:8080");
}
