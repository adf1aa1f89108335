// Stand-in for the MoPub SDK's entry point (the SDK is not rebuilt here): only the context it holds.
package com.mopub.common;

import android.app.ActivityThread;
import android.content.Context;

public class MoPub {
    /**
     * The running application's context, which the SDK keeps once it is initialized.
     */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
