/*
 * Stand-in for StartApp's VideoListener (the StartApp SDK is not served here): hears that a
 * rewarded video was watched to its end.
 */
package com.startapp.android.publish.adsCommon;

public interface VideoListener {

    void onVideoCompleted();
}
