/*
 * Stand-in for StartApp's Ad (the StartApp SDK is not served here): the base of every StartApp ad.
 * A load answers later on the main looper, never inside the call: the ad is filled with a test ad
 * and the listener hears onReceiveAd, or, while StartAppSDK.failLoads is set, onFailedToReceiveAd.
 */
package com.startapp.android.publish.adsCommon;

import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public abstract class Ad {

    /**
     * Fills the ad with its test content when a load succeeds.
     */
    protected abstract void fill();

    protected void answer(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StartAppSDK.failLoads) {
                    listener.onFailedToReceiveAd(Ad.this);
                } else {
                    fill();
                    listener.onReceiveAd(Ad.this);
                }
            }
        });
    }
}
