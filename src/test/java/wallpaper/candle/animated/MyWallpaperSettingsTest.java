/*
 * Drives MyWallpaperSettings with the ad SDKs' failLoads switches and checks which native ad view
 * shows, what a native-ad click starts, which ad a back press shows, and how the RewardPrefs
 * counters Mitusplash, RewardG and Reward move. Ad loads answer on the main looper and not inside
 * the call, so each screen is idled after it opens and before anything is asserted. The switches
 * are static, so the @After puts both back to false for the next test.
 */
package wallpaper.candle.animated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void fillAdsAgain() {
        AdRequest.failLoads = false;
        StartAppSDK.failLoads = false;
    }

    private MyWallpaperSettings openAfterAdsAnswered() {
        MyWallpaperSettings activity = Robolectric.buildActivity(MyWallpaperSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void backPress(MyWallpaperSettings activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void admobNativeAdShowsInMm1AndClearsMitusplash() {
        // Mitusplash starts at 4 so that the expected 0 shows an AdMob native ad resets it and
        // does not merely leave it alone.
        RewardPrefs.setMitusplash(context, 4);
        MyWallpaperSettings activity = openAfterAdsAnswered();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.mm1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mm2).getVisibility());
        assertEquals(0, RewardPrefs.getMitusplash(context));
    }

    @Test
    public void admobFailureFillsMm2WithStartAppNativeAd() {
        // With AdMob failing, mm2 must carry the first StartApp native ad: its title in txtFreeApp
        // and, checked with assertSame, the very same bitmap object in imgFreeApp.
        AdRequest.failLoads = true;
        MyWallpaperSettings activity = openAfterAdsAnswered();

        assertEquals(View.GONE, activity.findViewById(R.id.mm1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mm2).getVisibility());
        NativeAdDetails ad = activity.startAppNativeAd.getNativeAds().get(0);
        assertEquals(ad.getTitle(), ((TextView) activity.findViewById(R.id.txtFreeApp)).getText().toString());
        ImageView image = (ImageView) activity.findViewById(R.id.imgFreeApp);
        assertSame(ad.getImageBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        // Each opening whose AdMob native ad fails adds one to Mitusplash: 1 after this opening, 2
        // after the next.
        assertEquals(1, RewardPrefs.getMitusplash(context));

        // StartApp fails as well
        StartAppSDK.failLoads = true;
        activity = openAfterAdsAnswered();
        assertEquals("Error while loading Native Ad", ((TextView) activity.findViewById(R.id.txtFreeApp)).getText().toString());
        assertEquals(2, RewardPrefs.getMitusplash(context));
    }

    @Test
    public void nativeAdClickIsReportedOnlyOnceAnAdWasReceived() {
        // With AdMob answering, no StartApp native ad is received, so a click on mm2 must start
        // nothing; after an AdMob failure the click starts an ACTION_VIEW intent.
        MyWallpaperSettings activity = openAfterAdsAnswered();
        activity.findViewById(R.id.mm2).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        AdRequest.failLoads = true;
        activity = openAfterAdsAnswered();
        activity.findViewById(R.id.mm2).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backPressShowsLoadedInterstitialAndCountsRewardGToThree() {
        // RewardG at 2 lets this back press bring it to 3, and Reward at 6 must stay untouched
        // while an interstitial shows. Mitusplash is set only after opening, because opening
        // itself changes it.
        RewardPrefs.setRewardG(context, 2);
        RewardPrefs.setReward(context, 6);
        MyWallpaperSettings activity = openAfterAdsAnswered();
        RewardPrefs.setMitusplash(context, 5);
        assertTrue(activity.interstitialAd.isLoaded());

        backPress(activity);
        assertFalse(activity.interstitialAd.isLoaded());
        assertEquals(3, RewardPrefs.getRewardG(context));
        assertEquals(0, RewardPrefs.getMitusplash(context));
        assertEquals(6, RewardPrefs.getReward(context));

        // A fresh opening loads a new interstitial; its back press takes RewardG from 3 to 0, not
        // 4.
        activity = openAfterAdsAnswered();
        backPress(activity);
        assertFalse(activity.interstitialAd.isLoaded());
        assertEquals(0, RewardPrefs.getRewardG(context));
    }

    @Test
    public void backPressWithoutInterstitialShowsStartAppAdsByRewardCounter() {
        AdRequest.failLoads = true;
        RewardPrefs.setReward(context, 5);
        MyWallpaperSettings activity = openAfterAdsAnswered();
        RewardPrefs.setMitusplash(context, 2);

        // below the threshold: a default ad, counted in Reward and Mitusplash
        backPress(activity);
        assertEquals(6, RewardPrefs.getReward(context));
        assertEquals(3, RewardPrefs.getMitusplash(context));

        // a rewarded video that fails to load leaves Reward at the threshold
        StartAppSDK.failLoads = true;
        backPress(openAfterAdsAnswered());
        assertEquals(6, RewardPrefs.getReward(context));

        // at the threshold: a rewarded video, which resets Reward
        StartAppSDK.failLoads = false;
        activity = openAfterAdsAnswered();
        // Mitusplash must stay at 3 here, so a rewarded video, unlike the default ad, does not add
        // to it.
        RewardPrefs.setMitusplash(context, 3);
        backPress(activity);
        assertEquals(0, RewardPrefs.getReward(context));
        assertEquals(3, RewardPrefs.getMitusplash(context));
    }
}
