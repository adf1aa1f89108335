// Stand-in for the Smaato core SDK (not rebuilt here): the ad server connector, of which only the names are read.
package com.smaato.sdk.core.api;

public final class ApiConnector {
    public enum Error {
    }
}
