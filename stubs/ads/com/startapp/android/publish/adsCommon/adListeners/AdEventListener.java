/*
 * Stand-in for StartApp's AdEventListener (the StartApp SDK is not served here): hears how a load
 * ended.
 */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
