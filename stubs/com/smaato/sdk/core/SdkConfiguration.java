// Stand-in for the Smaato core SDK (not rebuilt here): the SDK's settings, of which only the user info is read.
package com.smaato.sdk.core;

import com.smaato.sdk.core.ad.UserInfo;

public interface SdkConfiguration {
    UserInfo getUserInfo();
}
