/*
 * Runs a live wallpaper that loops an animated raw resource, scaled to fill the screen, and draws
 * a set of bitmap particles over it. Each engine decodes the movie once in its constructor. It
 * builds the particles when the surface is created, computes scale factors when the surface size
 * changes, and then redraws through drawFrame. drawFrame re-posts itself on a shared static
 * handler every 40 ms while the wallpaper is visible. Losing visibility or destroying the engine
 * removes the pending callback, which stops the loop. The particle bitmap is chosen by the stored
 * effect setting from SettingsPrefs.
 */
package wallpaper.candle.animated;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Wallpaperservice4 extends WallpaperService {
    /**
     * Sizes each particle loop in onSurfaceCreated: 35 - (35/2 + 35/5) = 35 - (17 + 7) = 11
     * particles per loop.
     */
    private static int particleCount = 35;

    /**
     * Indexed by SettingsPrefs.getEffect, so stored effect values must stay within 0 to 3; the
     * default 3 selects R.drawable.none.
     */
    public static Integer[] drawableIds = {

            R.drawable.e3,
            R.drawable.e5,
            R.drawable.e6,
            R.drawable.none,

    };


    InputStream movieStream;
    Context context = this;

    public void onCreate() {
        super.onCreate();
    }

    /**
     * One static handler posts frames for all engines, on the looper of the thread that first
     * initializes this class.
     */
    final static Handler handler = new Handler();

    /**
     * Returns null after stopping the service if the movie resource can't be opened or read.
     */
    public WallpaperService.Engine onCreateEngine() {
        try {
            return new CandleEngine();
        } catch (IOException e) {
            Log.w("NYAN", "Error creating NyanEngine", e);
            stopSelf();
        }
        return null;
    }


    final class CandleEngine extends WallpaperService.Engine {

        /**
         * Each engine keeps its own list, which onSurfaceCreated replaces.
         */
        ArrayList<Particle> particles;
        private final Runnable frameRunnable;
        private Movie movie;
        private int duration;
        float scaleX, scaleY;
        long startTime;
        /**
         * backgroundIndex is read only once, when the engine is built, so later changes to the
         * stored background aren't seen here.
         */
        int movieTime, backgroundIndex = SettingsPrefs.getBackground(context);

        /**
         * Decodes the whole movie up front and closes the stream in finally, so the stream is
         * released even if decoding throws; the duration is cached for the modulo in drawFrame.
         */
        CandleEngine() throws IOException {
            super();

            movieStream = Wallpaperservice4.this.getResources().openRawResource(R.raw.w5);

            if (movieStream == null) {
                throw new IOException("Unable to open R.raw.nyan");
            }
            try {
                movie = Movie.decodeStream(movieStream);
                duration = movie.duration();
            } finally {
                movieStream.close();
            }
            // -1 marks that no frame has been drawn yet, so the first drawFrame records the start
            // time.
            movieTime = -1;
            frameRunnable = new Runnable() {
                @Override
                public final void run() {
                    drawFrame();
                }
            };
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            // Removing the pending frame ends the self-rescheduling loop once the engine is gone.
            handler.removeCallbacks(frameRunnable);
        }

        @Override
        public final void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);


            particles = new ArrayList<Particle>();

            // Four identical loops add 11 particles each, 44 in all, at random points inside the
            // surface frame. The speed argument (int) Math.random() truncates a value in [0, 1) to
            // 0, so advance() leaves these particles in place and only the y + 1 step in drawFrame
            // moves them.
            for (int i = 0; i < (particleCount - (((particleCount / 2) + (particleCount / 5)))); i++) {
                // A separate bitmap is decoded for every particle from the current effect setting.
                particles.add(new Particle(BitmapFactory.decodeResource(getResources(), drawableIds[SettingsPrefs.getEffect(context)]), (int) (Math.random() * holder.getSurfaceFrame().width()), (int) (Math.random() * holder.getSurfaceFrame().height()), (int) Math.random()));
            }
            for (int i = 0; i < (particleCount - (((particleCount / 2) + (particleCount / 5)))); i++) {
                particles.add(new Particle(BitmapFactory.decodeResource(getResources(), drawableIds[SettingsPrefs.getEffect(context)]), (int) (Math.random() * holder.getSurfaceFrame().width()), (int) (Math.random() * holder.getSurfaceFrame().height()), (int) Math.random()));
            }
            for (int i = 0; i < (particleCount - (((particleCount / 2) + (particleCount / 5)))); i++) {
                particles.add(new Particle(BitmapFactory.decodeResource(getResources(), drawableIds[SettingsPrefs.getEffect(context)]), (int) (Math.random() * holder.getSurfaceFrame().width()), (int) (Math.random() * holder.getSurfaceFrame().height()), (int) Math.random()));
            }
            for (int i = 0; i < (particleCount - (((particleCount / 2) + (particleCount / 5)))); i++) {
                particles.add(new Particle(BitmapFactory.decodeResource(getResources(), drawableIds[SettingsPrefs.getEffect(context)]), (int) (Math.random() * holder.getSurfaceFrame().width()), (int) (Math.random() * holder.getSurfaceFrame().height()), (int) Math.random()));
            }

        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Drawing one frame restarts the loop, because drawFrame re-posts itself while the
                // wallpaper is visible.
                drawFrame();
            } else {
                handler.removeCallbacks(frameRunnable);
            }
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            // Each axis is stretched independently; for example, a 1080-wide surface and a
            // 540-wide movie give scaleX 2.0.
            scaleX = width / (1.0f * movie.width());
            scaleY = height / (1.0f * movie.height());
            drawFrame();
        }

        @Override
        public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            drawFrame();
        }

        final void drawFrame() {
            // Later calls wrap the elapsed time into the movie's length; for example, a duration
            // of 3000 ms and 7500 ms elapsed give movieTime 1500.
            if (movieTime == -1) {
                movieTime = 0;
                startTime = SystemClock.uptimeMillis();
            } else {
                movieTime = (int) ((SystemClock.uptimeMillis() - startTime) % duration);
            }
            Canvas c = null;
            final SurfaceHolder holder = getSurfaceHolder();

            try {
                c = holder.lockCanvas();
                if (c != null) {
                    // Only the movie is scaled; the particles below are drawn after restore, in
                    // surface pixels.
                    c.save();
                    c.scale(scaleX, scaleY);
                    movie.setTime(movieTime);
                    movie.draw(c, 0f, 0f);
                    c.restore();
                    // Moves each particle down one unit per frame. A particle past the canvas
                    // height or width is set to -48, so it re-enters from the top or left edge.
                    for (int i = 0; i < particles.size(); i++) {
                        particles.get(i).y = particles.get(i).y + 1;
                        if (particles.get(i).y > c.getHeight()) {
                            particles.get(i).y = -48;
                        }
                        if (particles.get(i).x > c.getWidth()) {
                            particles.get(i).x = -48;
                        }

                    }
                    // Applies each particle's own speed, then draws it at its updated position
                    // with no paint.
                    for (int i = 0; i < particles.size(); i++) {
                        particles.get(i).advance();
                        c.drawBitmap(particles.get(i).bitmap, particles.get(i).x, particles.get(i).y, null);
                    }
                }
            } finally {
                // The canvas is posted only if it was locked; a failed lock skips drawing but
                // still reschedules below.
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            // Clearing first leaves at most one pending frame, even when drawFrame is also called
            // from offset, size or visibility changes; 40 ms gives about 25 frames per second.
            handler.removeCallbacks(frameRunnable);
            if (isVisible()) {
                handler.postDelayed(frameRunnable, 40);
            }
        }
    }
}
