/*
 * Stand-in for a piece of the host: Robolectric 4.18.1's own WallpaperManager shadow names a class
 * that exists only from SDK 36 on (android.app.wallpaper.WallpaperDescription), so on SDK 35
 * WallpaperManager fails with NoClassDefFoundError. This empty shadow takes its place and leaves
 * WallpaperManager's own code to run. Registered for every run in robolectric.properties.
 */
package shadows;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
}
