/*
 * ConfigurationLoadingException carries one of these; the example prints its name.
 */
package com.smaato.sdk.ub.config;

/**
 * Why a configuration could not be loaded.
 */
enum Error {
    CONFIG_SERVER_UNAVAILABLE,
    CONFIG_BAD_SERVER_SETTINGS,
    CONFIG_CANNOT_PARSE
}
