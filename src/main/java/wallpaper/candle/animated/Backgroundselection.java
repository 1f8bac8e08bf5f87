/*
 * Lets the user pick one of the five live wallpaper backgrounds. Each button stores its index
 * through SettingsPrefs, 0 for Wallpaperservice through 4 for Wallpaperservice4, and then opens
 * SetWallpaperActivity, which asks the system to set the matching live wallpaper.
 */
package wallpaper.candle.animated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Backgroundselection extends Activity {
    //context used for the saved background choice
    Context context = Backgroundselection.this;

    //background buttons, in the order of the wallpaper services they choose
    int[] backgroundButtons = {R.id.background1, R.id.background2, R.id.background3, R.id.background4, R.id.background5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //sets XML layout to activity
        setContentView(R.layout.backgroundselection);

        //sets onClick listeners that store the chosen background and bring the user to the set wallpaper screen
        for (int i = 0; i < backgroundButtons.length; i++) {
            final int background = i;
            findViewById(backgroundButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsPrefs.setBackground(context, background);

                    //intent to switch to set wallpaper screen
                    Intent intent = new Intent(Backgroundselection.this, SetWallpaperActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
