/*
 * Stand-in for StartApp's StartAppAd (the StartApp SDK is not served here): a full-screen ad whose
 * load answers later with a test ad, shown once. A shown rewarded video counts as watched to its
 * end.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC,
        REWARDED_VIDEO
    }

    private AdMode mode = AdMode.AUTOMATIC;
    private VideoListener videoListener;
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    /**
     * The stand-in shows no splash ad, so there is nothing to turn off.
     */
    public static void disableSplash() {
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdEventListener listener) {
        loadAd(AdMode.AUTOMATIC, listener);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        this.mode = mode;
        answer(listener);
    }

    @Override
    protected void fill() {
        loaded = true;
    }

    /**
     * Shows the loaded ad; false when there is none.
     */
    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (mode == AdMode.REWARDED_VIDEO && videoListener != null) {
            videoListener.onVideoCompleted();
        }
        return true;
    }
}
