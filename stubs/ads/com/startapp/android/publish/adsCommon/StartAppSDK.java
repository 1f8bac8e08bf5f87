/*
 * Stand-in for StartApp's StartAppSDK (the StartApp SDK is not served here). It holds the
 * stand-in's one switch: while failLoads is set, every StartApp load fails instead of answering
 * with a test ad, so that tests and runs can take the app's failure paths.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    public static boolean failLoads = false;

    /**
     * Nothing to set up: the stand-in reaches no ad server.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
