// Stand-in for the Smaato core SDK (not rebuilt here): targeting key values, each key with its values.
package com.smaato.sdk.core;

import java.util.Collection;
import java.util.Map;

public interface KeyValuePairs {
    Map<String, Collection<String>> getAllKeyValuePairs();
}
