/*
 * Stand-in for StartApp's StartAppNativeAd (the StartApp SDK is not served here): a load answers
 * later with as many test native ads as asked for, each with a title and, when bitmaps are asked
 * for, a small solid blue image.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<NativeAdDetails>();
    private NativeAdPreferences preferences;

    public StartAppNativeAd(Context context) {
    }

    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        this.preferences = preferences;
        answer(listener);
    }

    @Override
    protected void fill() {
        nativeAds.clear();
        for (int i = 1; i <= preferences.adsNumber; i++) {
            Bitmap image = null;
            if (preferences.autoBitmapDownload) {
                image = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
                image.eraseColor(Color.BLUE);
            }
            nativeAds.add(new NativeAdDetails("Test ad " + i, image));
        }
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
