/*
 * Stand-in for AdMob's AdRequest (the AdMob SDK is not served here). It also holds the stand-in's
 * one switch: while failLoads is set, every AdMob load fails with no fill instead of answering with
 * a test ad, so that tests and runs can take the app's failure paths.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static boolean failLoads = false;

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
