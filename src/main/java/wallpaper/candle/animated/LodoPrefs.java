/*
 * Stores four independent string values under the keys lodo through lodo3. They live in the
 * package-named private preferences file that SettingsPrefs and RewardPrefs also use. Each setter
 * commits synchronously, blocking until the write finishes. Each getter returns the text "0" when
 * its key is unset, so callers can't tell an unset value from a stored "0".
 */
package wallpaper.candle.animated;

import android.content.Context;
import android.content.SharedPreferences;

public final class LodoPrefs {

    private static String keyLodo = "lodo";
    private static String keyLodo1 = "lodo1";
    private static String keyLodo2 = "lodo2";
    private static String keyLodo3 = "lodo3";


    /**
     * Overwrites any earlier value under "lodo"; passing null through putString removes the key,
     * so later reads fall back to "0".
     */
    public static void setLodo(Context context, String lodo) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString(keyLodo, lodo).commit();
    }


    /**
     * Never returns null for an unset key, because the fallback is "0".
     */
    public static String getLodo(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(keyLodo, "0");
    }

    /**
     * Works the same as setLodo but writes to its own key, so the four values never affect each
     * other.
     */
    public static void setLodo1(Context context, String lodo1) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString(keyLodo1, lodo1).commit();
    }

    /**
     * Returns "0" until setLodo1 has stored something.
     */
    public static String getLodo1(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(keyLodo1, "0");
    }

    public static void setLodo2(Context context, String lodo2) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString(keyLodo2, lodo2).commit();
    }

    /**
     * Returns "0" until setLodo2 has stored something.
     */
    public static String getLodo2(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(keyLodo2, "0");
    }

    public static void setLodo3(Context context, String lodo3) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString(keyLodo3, lodo3).commit();
    }

    /**
     * Returns "0" until setLodo3 has stored something.
     */
    public static String getLodo3(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(keyLodo3, "0");
    }



}
