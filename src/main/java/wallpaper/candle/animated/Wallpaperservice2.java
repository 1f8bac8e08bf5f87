/*
 * Runs the same live wallpaper loop over a different raw movie resource. A MovieEngine decodes
 * that movie once, keeps it scaled to the surface, and draws its current frame with its own list
 * of falling particles on top. The first drawFrame call starts the clock. Every later call picks
 * the movie frame from elapsed uptime, moves the sprites, and queues the next call on the static
 * handler. Redrawing stops when the wallpaper is hidden or the engine is destroyed, because both
 * paths remove the queued runnable.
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

public class Wallpaperservice2 extends WallpaperService {

	Context context = this;

	public Wallpaperservice2() {
	}

	InputStream movieStream;

	static final Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		MovieEngine engine = null;
		try {
			engine = new MovieEngine();
		} catch (IOException e) {
			// On failure the service stops itself, and the engine returned is null.
			Log.w("NYAN", "Error creating NyanEngine", e);
			stopSelf();
		}
		return engine;
	}

	/**
	 * Each of the four fill loops adds 35 - (17 + 7) = 11 particles, 44 in all.
	 */
	private static int spriteCount = 35;
	/**
	 * SettingsPrefs.getEffect picks an entry here, so its result must lie in 0 to 3.
	 */
	public static Integer[] bitmapIds = { R.drawable.e3, R.drawable.e5, R.drawable.e6, R.drawable.none };

	final class MovieEngine extends Engine {
		ArrayList<Particle> sprites;
		int backgroundIndex = SettingsPrefs.getBackground(context);
		private Movie movie;
		private Runnable frameRunnable;
		private int duration;
		float scaleX, scaleY;
		long startTime;
		int frameTime;

		/**
		 * The stream is closed in finally even when decoding throws; the duration read here is the
		 * period drawFrame wraps its clock by.
		 */
		MovieEngine() throws IOException {
			movieStream = getResources().openRawResource(R.raw.w3);
			if (movieStream == null) {
				throw new IOException("Unable to open R.raw.nyan");
			} else {
				try {
					movie = Movie.decodeStream(movieStream);
					duration = movie.duration();
				} finally {
					movieStream.close();
				}
			}
			frameTime = -1;
			frameRunnable = new Runnable() {
				public final void run() {
					drawFrame();
				}
			};
		}

		@Override
		public final void onDestroy() {
			super.onDestroy();
			// Without this removal the static handler would keep calling drawFrame on a destroyed
			// engine.
			handler.removeCallbacks(frameRunnable);
		}

		@Override
		public final void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// All 44 particles share the bitmap from the current effect setting and start at
			// random coordinates within the surface frame; the final argument is always 0 after
			// the int cast.
			sprites = new ArrayList<Particle>();
			for (int i = 0; i < spriteCount - (spriteCount / 2 + spriteCount / 5); i++)
				sprites.add(new Particle(BitmapFactory.decodeResource(getResources(), bitmapIds[SettingsPrefs.getEffect(context)]), (int) (Math.random() * holder.getSurfaceFrame().width()), (int) (Math.random() * holder.getSurfaceFrame().height()), (int) Math.random()));
			for (int i = 0; i < spriteCount - (spriteCount / 2 + spriteCount / 5); i++)
				sprites.add(new Particle(BitmapFactory.decodeResource(getResources(), bitmapIds[SettingsPrefs.getEffect(context)]), (int) (Math.random() * holder.getSurfaceFrame().width()), (int) (Math.random() * holder.getSurfaceFrame().height()), (int) Math.random()));
			for (int i = 0; i < spriteCount - (spriteCount / 2 + spriteCount / 5); i++)
				sprites.add(new Particle(BitmapFactory.decodeResource(getResources(), bitmapIds[SettingsPrefs.getEffect(context)]), (int) (Math.random() * holder.getSurfaceFrame().width()), (int) (Math.random() * holder.getSurfaceFrame().height()), (int) Math.random()));
			for (int i = 0; i < spriteCount - (spriteCount / 2 + spriteCount / 5); i++)
				sprites.add(new Particle(BitmapFactory.decodeResource(getResources(), bitmapIds[SettingsPrefs.getEffect(context)]), (int) (Math.random() * holder.getSurfaceFrame().width()), (int) (Math.random() * holder.getSurfaceFrame().height()), (int) Math.random()));
		}

		@Override
		public final void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Showing restarts the redraw loop, and hiding stops it, because drawFrame reposts
			// only while isVisible() is true.
			if (visible) {
				drawFrame();
			} else {
				handler.removeCallbacks(frameRunnable);
			}
		}

		@Override
		public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Scales are the surface size divided by the movie size, for example 1920 / 960 = 2.0
			// in height; they are 0 before the first surface change.
			scaleX = width / (1.f * movie.width());
			scaleY = height / (1.f * movie.height());
			drawFrame();
		}

		@Override
		public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
		}

		final void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			if (frameTime == -1) {
				frameTime = 0;
				startTime = SystemClock.uptimeMillis();
			}
			else {
				// For a 3000 ms movie, 7200 ms of elapsed uptime gives frame time 1200, so the
				// animation loops without resetting startTime.
				frameTime = (int) ((SystemClock.uptimeMillis() - startTime) % duration);
			}

			Canvas c = null;
			try {
				c = holder.lockCanvas();
				// lockCanvas can return null while the surface is not ready; then nothing is drawn
				// but the next frame is still scheduled.
				if (c != null) {
					c.save();
					c.scale(scaleX, scaleY);
					movie.setTime(frameTime);
					movie.draw(c, 0, 0);
					c.restore();
					for (int i = 0; i < sprites.size(); i++) {
						sprites.get(i).y = sprites.get(i).y + 1;
						if (sprites.get(i).y > c.getHeight()) {
							sprites.get(i).y = -48;
						}
						if (sprites.get(i).x > c.getWidth()) {
							sprites.get(i).x = -48;
						}
					}
					for (int i = 0; i < sprites.size(); i++) {
						sprites.get(i).advance();
						c.drawBitmap(sprites.get(i).bitmap, sprites.get(i).x, sprites.get(i).y, null);
					}
				}
			} finally {
				// Unlocking in finally keeps the surface from staying locked if drawing throws.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			handler.removeCallbacks(frameRunnable);
			if (isVisible()) {
				handler.postDelayed(frameRunnable, 40);
			}
		}
	}
}
