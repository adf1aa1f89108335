package com.smaato.sdk.ub.config;

/**
 * Hands out the current configuration; the library's parts only hold it.
 */
public final class ConfigurationProvider {
}
