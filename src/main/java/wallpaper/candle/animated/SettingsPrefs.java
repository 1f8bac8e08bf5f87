/*
 * Reads and writes the effect and background choices as ints in the private preferences file named
 * after the package. LodoPrefs and RewardPrefs use the same file, so keys must stay distinct
 * across those classes.
 */
package wallpaper.candle.animated;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsPrefs {

    private static String keySound = "sound";
    private static String keyBackground = "background";
    private static String keyTotal = "total";
    private static String keyEffect = "effect";


    public static int getEffect(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to 3 when unset; Wallpaperservice4 uses the value as an index into its four
        // drawable IDs.
        return prefs.getInt(keyEffect, 3);
    }

    public static void setBackground(Context context, int background) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        prefs.edit().putInt(keyBackground, background)
                .commit();
    }

    public static int getBackground(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been saved.
        return prefs.getInt(keyBackground, 0);
    }
}
