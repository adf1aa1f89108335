/*
 * Two static helpers for an Activity: one checks whether a package is installed, the other starts
 * GGIService to POST data to a URL.
 */
package com.sydarex.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class GGIServiceHelper {

    public static Boolean IsAppInstalled(Activity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();

        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is turned
            // into false.
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Each call queues one intent; IntentService handles them one at a time on its worker thread,
     * so this returns at once.
     */
    public static void Start(Activity activity, String url, String data) {
        Intent serviceIntent = new Intent(activity, GGIService.class);
        serviceIntent.putExtra("url", url);
        serviceIntent.putExtra("data", data);
        activity.startService(serviceIntent);
    }
}
