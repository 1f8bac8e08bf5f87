/*
 * An Application subclass that holds two static string constants for app-wide use.
 */
package wallpaper.candle.animated;

import android.app.Application;

public final class WallpaperApp extends Application {

    public static String adUnitId = "YOUR_AD_UNIT_ID";
    public static String appName = "World Live Wallpaper";
}
