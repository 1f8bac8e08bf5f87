/*
 * Stand-in for AdMob's AdListener (the AdMob SDK is not served here): the callbacks that the app
 * overrides, with empty bodies for its super calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
