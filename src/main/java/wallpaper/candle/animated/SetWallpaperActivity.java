/*
 * Sends the user to the system live wallpaper screen and closes as soon as that screen returns. On
 * Jelly Bean and later, the stored background index from SettingsPrefs picks which of the five
 * wallpaper service classes is preselected as the live wallpaper component. On older versions the
 * general live wallpaper chooser opens with nothing preselected.
 */
package wallpaper.candle.animated;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SetWallpaperActivity extends Activity {
    //initialize activity context to switch from activity to activity
    Context context = SetWallpaperActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //sets wallpaper intent to whatever the user has chosen
        Intent intent = new Intent();

        //uses the live wallpaper change action from Android Jellybean on
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // On this path the change action needs the component extra. Indexes 0 to 4 map to
            // Wallpaperservice through Wallpaperservice4; for example, a stored 2 builds a
            // component from Wallpaperservice2's package name and canonical class name.
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            //if loop to check if background selection is 0
            if (SettingsPrefs.getBackground(context) == 0) {

                //creates an object that helps with setting our live wallpaper
                ComponentName cn = new ComponentName(Wallpaperservice.class.getPackage().getName(), Wallpaperservice.class.getCanonicalName());
                //sets the wallpaper to whatever was passed to the intent
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
            }
            //else loop to check if background selection is 1
            else if (SettingsPrefs.getBackground(context) == 1) {

                //creates an object that helps with setting our live wallpaper
                ComponentName cn = new ComponentName(Wallpaperservice1.class.getPackage().getName(), Wallpaperservice1.class.getCanonicalName());
                //sets the wallpaper to whatever was passed to the intent
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
            }
            //else loop to check if background selection is 2
            else if (SettingsPrefs.getBackground(context) == 2) {

                //creates an object that helps with setting our live wallpaper
                ComponentName cn = new ComponentName(Wallpaperservice2.class.getPackage().getName(), Wallpaperservice2.class.getCanonicalName());
                //sets the wallpaper to whatever was passed to the intent
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
            }
            //else loop to check if background selection is 3
            else if (SettingsPrefs.getBackground(context) == 3) {

                //creates an object that helps with setting our live wallpaper
                ComponentName cn = new ComponentName(Wallpaperservice3.class.getPackage().getName(), Wallpaperservice3.class.getCanonicalName());
                //sets the wallpaper to whatever was passed to the intent
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);

            }
            //else loop to check if background selection is 4
            else if (SettingsPrefs.getBackground(context) == 4) {

                //creates an object that helps with setting our live wallpaper
                ComponentName cn = new ComponentName(Wallpaperservice4.class.getPackage().getName(), Wallpaperservice4.class.getCanonicalName());
                //sets the wallpaper to whatever was passed to the intent
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);

            }
            //any other selection: the component gets no package or class
            else {
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName((String) null, (String) null));
            }

        }
        //uses the live wallpaper chooser below Android Jellybean
        else {
            // This chooser takes no component, so the stored background index has no effect here.
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }
        //starts activity from intent
        startActivityForResult(intent, 0);
    }


    /**
     * The activity finishes for any request or result code, so it never stays on screen after the
     * wallpaper screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //gets the result of activity launched from the intent
        super.onActivityResult(requestCode, resultCode, data);

        //finishes the activity
        finish();
    }

}
