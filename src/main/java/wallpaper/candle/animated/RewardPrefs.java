/*
 * Persists four int values in the same package-named private preferences file as SettingsPrefs and
 * LodoPrefs. Every method opens that file by name. Setters commit synchronously, and getters
 * return 0 when a key is unset.
 */
package wallpaper.candle.animated;

import android.content.Context;
import android.content.SharedPreferences;

public final class RewardPrefs {

    /**
     * Each key names one independent int; they must not clash with the keys used by the other
     * preference classes that share this file.
     */
    private static String keyReward = "reward";
    private static String keyRewardG = "rewardg";
    private static String keyMitusplash = "mitusplash";
    private static String keySplash = "splash";


    /**
     * Replaces any stored reward value; commit blocks the calling thread until the write
     * completes.
     */
    public static void setReward(Context context, int reward) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putInt(keyReward, reward)
                .commit();
    }

    /**
     * Returns 0 if setReward was never called.
     */
    public static int getReward(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(keyReward, 0);
    }

    /**
     * Writes under "rewardg", separate from the plain reward value.
     */
    public static void setRewardG(Context context, int reward) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putInt(keyRewardG, reward)
                .commit();
    }

    /**
     * Returns 0 if setRewardG was never called.
     */
    public static int getRewardG(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(keyRewardG, 0);
    }


    /**
     * Stored under its own key, so it never changes the splash value.
     */
    public static void setMitusplash(Context context, int mitusplash) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putInt(keyMitusplash, mitusplash)
                .commit();
    }

    /**
     * Returns 0 until a value is stored.
     */
    public static int getMitusplash(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(keyMitusplash, 0);
    }

    /**
     * Overwrites the splash value synchronously with commit.
     */
    public static void setSplash(Context context, int splash) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putInt(keySplash, splash)
                .commit();
    }

    /**
     * Returns 0 when unset, the same as a stored 0.
     */
    public static int getSplash(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(keySplash, 0);
    }

}
