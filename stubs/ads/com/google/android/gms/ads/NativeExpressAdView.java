/*
 * Stand-in for AdMob's NativeExpressAdView (the AdMob SDK is not served here): a plain View that
 * layouts inflate. A filled load shows the test ad as a solid grey area.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public final class NativeExpressAdView extends View {

    private final AdLoad load = new AdLoad();

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        load.listener = listener;
    }

    public void loadAd(AdRequest request) {
        load.start(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
            }
        });
    }
}
