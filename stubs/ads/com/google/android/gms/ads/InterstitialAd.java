/*
 * Stand-in for AdMob's InterstitialAd (the AdMob SDK is not served here): a load answers later
 * with a test ad, which stays loaded until it is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final AdLoad load = new AdLoad();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        load.listener = listener;
    }

    public void loadAd(AdRequest request) {
        load.start(null);
    }

    public boolean isLoaded() {
        return load.loaded;
    }

    /**
     * Shows the test ad once; it is no longer loaded afterwards.
     */
    public void show() {
        load.loaded = false;
    }
}
