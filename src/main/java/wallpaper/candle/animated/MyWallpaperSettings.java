/*
 * Hosts the settings screen, which shows an AdMob native express ad or, if that fails, a StartApp
 * native ad, and opens the background selection screen from a button. onCreate sets up the SDKs,
 * starts loading the AdMob interstitial and native ads, and wires their listeners. Back presses
 * are spent on ads: a loaded interstitial first, then a StartApp rewarded video once the Reward
 * counter hits its threshold, otherwise a default StartApp ad. The counters read through
 * RewardPrefs (RewardG, Reward, Mitusplash) persist across launches and are moved by these ad
 * callbacks, so the order of shows and resets decides which ad comes next.
 */
package wallpaper.candle.animated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class MyWallpaperSettings extends Activity {
    //context used for the saved ad counters
    Context context = MyWallpaperSettings.this;

    //buttons for navigation
    Button backgroundButton;

    //thresholds for the saved ad counters
    int interstitialThreshold = 3;
    /**
     * Value of the Reward counter at which a back press without a loaded interstitial asks for a
     * rewarded video instead of a default StartApp ad; that counter climbs by one per default ad
     * received.
     */
    int rewardedThreshold = 6;

    int retryLimit = 3;

    //Interstitial ad object is used for admob interstitial ads
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //remove titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Configures StartApp SDK
        StartAppSDK.init(MyWallpaperSettings.this, "YOUR_STARTAPP_APP_ID", true);

        //sets XML layout to activity
        setContentView(R.layout.settings);

        //disables StartApp's splash ad
        StartAppAd.disableSplash();

        //initializes Interstitial ad in admob

        try {
            //creates a request for the ad to load
            AdRequest request = new AdRequest.Builder().build();

            //initializes intersitialad object
            interstitialAd = new InterstitialAd(MyWallpaperSettings.this);

            //assigns the unique ID to the interstitial ad
            interstitialAd.setAdUnitId(getResources().getString(R.string.inter));

            //loads interstitial ad
            interstitialAd.loadAd(request);

            //sets a listener for the interstitial ad load results
            interstitialAd.setAdListener(new AdListener() {
                // Both interstitial callbacks are empty, so onBackPressed learns whether the ad
                // arrived only by polling isLoaded().
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }
            });
        } catch (Exception e) {
        }

        // These views are looked up after setContentView, because they only exist once the
        // settings layout is inflated.
        final NativeExpressAdView adView = (NativeExpressAdView) this.findViewById(R.id.adView);
        final RelativeLayout adMobLayout = (RelativeLayout) findViewById(R.id.mm1);
        final RelativeLayout startAppLayout = (RelativeLayout) findViewById(R.id.mm2);
        nativeImage = (ImageView) findViewById(R.id.imgFreeApp);
        nativeTitle = (TextView) findViewById(R.id.txtFreeApp);
        if (nativeTitle != null) {
            nativeTitle.setText("Loading Native Ad...");

        }

        // The AdMob native express ad is requested first; layout mm1 and layout mm2 are toggled in
        // its listener so only one ad area is visible at a time.
        adView.loadAd(new AdRequest.Builder().build());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On AdMob failure its view and mm1 are hidden and mm2 is shown, then a single
                // StartApp native ad is requested with its image downloaded as a bitmap; the
                // result reaches nativeAdListener.
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);

                adMobLayout.setVisibility(View.GONE);
                startAppLayout.setVisibility(View.VISIBLE);
                startAppNativeAd.loadAd(new NativeAdPreferences()
                                .setAdsNumber(1)                // Load only one Ad
                                .setAutoBitmapDownload(true)    // Retrieve the Images as Bitmaps
                                .setPrimaryImageSize(6),
                        nativeAdListener);
                // Each AdMob native failure adds one to Mitusplash, and a successful load below
                // puts it back to 0.
                RewardPrefs.setMitusplash(context, RewardPrefs.getMitusplash(context) + 1);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);

                adMobLayout.setVisibility(View.VISIBLE);
                startAppLayout.setVisibility(View.GONE);
                // Mitusplash is reset here and also whenever an interstitial is shown on back
                // press.
                RewardPrefs.setMitusplash(context, 0);
            }
        });

        //sets onCick listener for the background button that brings the user to background selection screen
        backgroundButton = (Button) findViewById(R.id.Btn_bACKGROUND);
        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //intent to switch to background selection screen
                Intent intent = new Intent(MyWallpaperSettings.this, Backgroundselection.class);
                // Only the selection screen is pushed; this activity stays on the back stack
                // underneath it.
                startActivity(intent);
            }
        });

    }


    //Native Ad object and helps controls all native ads
    StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);


    //displays an ad on back press
    @Override
    public void onBackPressed() {

        //if interstitial ad successfully fetch
        if (interstitialAd.isLoaded()) {
            //if backpress counter has reached the threshold, resets it
            if (RewardPrefs.getRewardG(context) == interstitialThreshold) {
                // Interstitial branch: the ad is shown on every back press while it is loaded.
                // RewardG counts these shows, for example 0, 1, 2, 3, and when it equals 3 it
                // returns to 0 instead of growing.
                interstitialAd.show();
                RewardPrefs.setRewardG(context, 0);
            }
            //else loop to increase backpress counter
            else {
                interstitialAd.show();
                // Showing an interstitial also clears Mitusplash, while the Reward counter is left
                // as it is.
                RewardPrefs.setMitusplash(context, 0);
                RewardPrefs.setRewardG(context, RewardPrefs.getRewardG(context) + 1);
            }
        }

        //else if reward threshold is reached, loads a rewarded video
        else if (RewardPrefs.getReward(context) == rewardedThreshold) {
            // A new StartAppAd is made for each rewarded attempt. The Reward counter goes back to
            // 0 only when the video is received, so if loading fails the next back press tries the
            // rewarded path again.
            final StartAppAd rewardedAd = new StartAppAd(this);
            rewardedAd.setVideoListener(new VideoListener() {
                @Override
                public void onVideoCompleted() {
                }
            });

            rewardedAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

                @Override
                public void onReceiveAd(Ad ad) {
                    //if SDK receives Ad, it is shown.
                    rewardedAd.showAd();
                    //resets reward counter
                    RewardPrefs.setReward(context, 0);
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                }
            });
        }

        //else load a StartApp ad with the default mode
        else {
            // Default path: if the StartApp ad arrives, it is shown and both Reward and Mitusplash
            // go up by one. Six such ads bring Reward to 6, which sends the next back press to the
            // rewarded branch.
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    //if Ad is loaded: show Ad.

                    startAppAd.showAd();
                    RewardPrefs.setReward(context, RewardPrefs.getReward(context) + 1);
                    RewardPrefs.setMitusplash(context, RewardPrefs.getMitusplash(context) + 1);
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                }
            });
        }

        // The normal back behaviour runs right after the ad requests are made; the StartApp load
        // callbacks come later, after navigation has begun.
        super.onBackPressed();
    }


    /**
     * Receives the StartApp native ad requested after an AdMob failure and fills the mm2 image and
     * title views.
     */
    AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad arg0) {

            // Get all the Native Ads that are currently available
            ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds();
            // If the list is empty, nativeAdDetails keeps whatever ad was received before, which
            // may be null.
            if (ads.size() > 0) {

                // Get the first Native Ad from the ArrayList
                nativeAdDetails = ads.get(0);

            }
            if (nativeAdDetails != null) {

                // Inserts the Native Ad fields into the views of the layout
                nativeAdDetails.sendImpression(MyWallpaperSettings.this);
                // The impression is sent even when either view is missing, but the views are only
                // filled when both were found in the layout.
                if (nativeImage != null && nativeTitle != null) {
                    nativeImage.setEnabled(true);
                    nativeTitle.setEnabled(true);

                    nativeImage.setImageBitmap(nativeAdDetails.getImageBitmap());
                    nativeTitle.setText(nativeAdDetails.getTitle());

                }

            }

        }

        @Override
        public void onFailedToReceiveAd(Ad arg0) {
            if (nativeTitle != null) {
                // On failure the title replaces its loading text with an error message, and the
                // image is left as it was.
                nativeTitle.setText("Error while loading Native Ad");

            }

        }
    };
    StartAppAd startAppAd = new StartAppAd(this);
    private ImageView nativeImage = null;
    private TextView nativeTitle = null;
    private NativeAdDetails nativeAdDetails = null;

    /**
     * Reports a click on the StartApp native ad, but only after one has been received; before that
     * it does nothing.
     */
    public void freeAppClick(View v) {
        if (nativeAdDetails != null) {

            // tracks the Native Ad click
            nativeAdDetails.sendClick(MyWallpaperSettings.this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
