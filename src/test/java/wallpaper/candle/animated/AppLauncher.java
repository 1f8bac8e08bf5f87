/*
 * README's start command, not part of the test run: starts the app in Robolectric, its host here.
 * It resolves the activity that the manifest marks MAIN/LAUNCHER through the package manager,
 * launches it, lets the main looper run until the ads have answered, and prints what the screen
 * shows: each view with its id, class, visibility and text. It asserts nothing.
 * Options: -Dclick=ID[,ID...] clicks those views in turn, following each screen that a click opens;
 * -Dadmob.fail=true and -Dstartapp.fail=true make that ad SDK's stand-in fail its loads.
 */
package wallpaper.candle.animated;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AdRequest.failLoads = Boolean.getBoolean("admob.fail");
        StartAppSDK.failLoads = Boolean.getBoolean("startapp.fail");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, launcher.activityInfo.name);
        Activity activity = show(launch);

        for (String click : System.getProperty("click", "").split(",")) {
            if (click.isEmpty()) {
                continue;
            }
            System.out.println("-- click " + click);
            activity.findViewById(context.getResources().getIdentifier(click, "id", context.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = show(next);
            }
        }
    }

    /**
     * Starts the activity that the intent names, prints its screen and what it asks the system for.
     */
    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + activity.getString(R.string.app_name) + ": " + activityClass.getSimpleName());
        print(activity.findViewById(android.R.id.content), "");
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        if (asked != null && asked.getComponent() == null) {
            System.out.println("-> asks the system for " + asked.getAction() + " " + asked.getExtras());
        }
        return activity;
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + " " + visibility + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
