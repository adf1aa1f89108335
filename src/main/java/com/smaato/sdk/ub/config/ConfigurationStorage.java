package com.smaato.sdk.ub.config;

/**
 * Keeps loaded configurations; the loader only holds it.
 */
final class ConfigurationStorage {
}
