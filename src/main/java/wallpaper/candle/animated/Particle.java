/*
 * Holds a bitmap and its integer position, which Wallpaperservice4 moves and draws each frame.
 */
package wallpaper.candle.animated;

import android.graphics.Bitmap;

public final class Particle {

    Bitmap bitmap;
    int x;
    int y;
    private int speed;

    public Particle(Bitmap bitmap, int x, int y, int speed) {
        super();
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.speed = speed;
    }

    /**
     * Moves the particle diagonally by speed on both axes.
     */
    public final void advance() {
        y += speed;
        x += speed;
    }

}
