/*
 * Checks the background picker's path in order: the settings button opens Backgroundselection,
 * each of its buttons stores its index and opens SetWallpaperActivity, and SetWallpaperActivity
 * asks the system for the live wallpaper at the stored index, then finishes once that request is
 * answered.
 */
package wallpaper.candle.animated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundselectionTest {

    /**
     * Ordered like the stored background index, so SERVICES[i] is the service that index i must
     * select.
     */
    private static final Class<?>[] SERVICES = {Wallpaperservice.class, Wallpaperservice1.class,
            Wallpaperservice2.class, Wallpaperservice3.class, Wallpaperservice4.class};

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsButtonOpensBackgroundSelection() {
        MyWallpaperSettings settings = Robolectric.buildActivity(MyWallpaperSettings.class).setup().get();
        settings.findViewById(R.id.Btn_bACKGROUND).performClick();
        assertEquals(Backgroundselection.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingABackgroundStoresItsIndexAndOpensSetWallpaper() {
        Backgroundselection selection = Robolectric.buildActivity(Backgroundselection.class).setup().get();
        for (int i = 0; i < SERVICES.length; i++) {
            // All buttons are clicked on one activity in array order; getNextStartedActivity
            // removes the intent it returns, so each pass checks only the start made by its own
            // click.
            selection.findViewById(selection.backgroundButtons[i]).performClick();
            assertEquals(i, SettingsPrefs.getBackground(context));
            assertEquals(SetWallpaperActivity.class.getName(),
                    shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void setWallpaperAsksForTheStoredServiceAndFinishesOnResult() {
        for (int i = 0; i < SERVICES.length; i++) {
            SettingsPrefs.setBackground(context, i);
            SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
            // The wallpaper request is started for a result, so it is read from the for-result
            // queue and not from the plain started-activity one.
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, request.intent.getAction());
            assertEquals(new ComponentName(context, SERVICES[i]),
                    request.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

            // Answers the request as cancelled with no data; the activity is expected to be
            // finishing after that result.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            assertTrue(activity.isFinishing());
        }
    }
}
