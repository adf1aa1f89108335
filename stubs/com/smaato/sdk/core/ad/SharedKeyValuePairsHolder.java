// Stand-in for the Smaato core SDK (not rebuilt here): the key values shared by every request.
package com.smaato.sdk.core.ad;

import com.smaato.sdk.core.KeyValuePairs;

public interface SharedKeyValuePairsHolder {
    KeyValuePairs getKeyValuePairs();
}
