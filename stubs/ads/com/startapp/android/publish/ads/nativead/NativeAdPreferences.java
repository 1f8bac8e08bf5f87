/*
 * Stand-in for StartApp's NativeAdPreferences (the StartApp SDK is not served here): how many
 * native ads a load brings, and whether their images come as bitmaps.
 */
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {

    int adsNumber = 1;
    boolean autoBitmapDownload;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    /**
     * The stand-in's test images are always small, whatever size is asked for.
     */
    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }
}
