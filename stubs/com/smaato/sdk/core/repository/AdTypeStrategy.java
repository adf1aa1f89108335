// Stand-in for the Smaato core SDK (not rebuilt here): the type of what tells ad requests apart.
package com.smaato.sdk.core.repository;

public interface AdTypeStrategy {
}
