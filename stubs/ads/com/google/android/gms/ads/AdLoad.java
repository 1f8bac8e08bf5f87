/*
 * Part of the AdMob stand-in: one ad's load state and listener. A load answers later on the main
 * looper, never inside the call: the ad is filled with a test ad (filled runs, when given) and
 * the listener hears onAdLoaded, or, while AdRequest.failLoads is set, onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class AdLoad {

    AdListener listener;
    boolean loaded;

    void start(final Runnable filled) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !AdRequest.failLoads;
                if (loaded && filled != null) {
                    filled.run();
                }
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
