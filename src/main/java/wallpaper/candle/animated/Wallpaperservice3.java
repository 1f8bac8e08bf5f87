/*
 * Shows a third raw movie as a live wallpaper in a loop, with a layer of falling particle bitmaps
 * above it. The service creates one MovieEngine per wallpaper instance and decodes the movie in
 * its constructor. Surface callbacks build the particle list and the scale factors that drawFrame
 * depends on. drawFrame advances a clock based on uptime, paints the movie frame and the sprites,
 * then schedules itself again after 40 ms on the shared static handler. Visibility changes and
 * onDestroy start or cancel that schedule.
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

public class Wallpaperservice3 extends WallpaperService {

	Context context = this;

	public Wallpaperservice3() {
	}

	InputStream movieStream;

	/**
	 * Static, so every engine posts to the same handler; removals name each engine's own runnable.
	 */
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
			Log.w("NYAN", "Error creating NyanEngine", e);
			stopSelf();
		}
		return engine;
	}

	/**
	 * 35 - (35 / 2 + 35 / 5) = 35 - 24 = 11 iterations per loop, giving 44 sprites across the four
	 * loops.
	 */
	private static int spriteCount = 35;
	/**
	 * The effect setting indexes this array, so values outside 0 to 3 throw when sprites are
	 * built.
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

		MovieEngine() throws IOException {
			movieStream = getResources().openRawResource(R.raw.w4);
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
			// The -1 sentinel makes the next drawFrame start timing from zero rather than reading
			// a stale startTime.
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
			handler.removeCallbacks(frameRunnable);
		}

		@Override
		public final void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			// The engine's list is rebuilt on each new surface; every particle
			// gets the same effect bitmap and a random start inside the surface frame, and the
			// last argument is always 0.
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
			if (visible) {
				drawFrame();
			} else {
				handler.removeCallbacks(frameRunnable);
			}
		}

		@Override
		public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Sizing the movie to the surface on both axes; with a 720-pixel surface and a
			// 360-pixel movie the factor is 2.0.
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
				// A 2500 ms movie at 6000 ms elapsed yields frame time 1000; the duration must not
				// be 0, or the modulo throws.
				frameTime = (int) ((SystemClock.uptimeMillis() - startTime) % duration);
			}

			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					c.save();
					c.scale(scaleX, scaleY);
					movie.setTime(frameTime);
					movie.draw(c, 0, 0);
					c.restore();
					// Sprites fall one unit per frame, and any sprite beyond the canvas height or
					// width jumps to -48 to re-enter from the edge.
					for (int i = 0; i < sprites.size(); i++) {
						sprites.get(i).y = sprites.get(i).y + 1;
						if (sprites.get(i).y > c.getHeight()) {
							sprites.get(i).y = -48;
						}
						if (sprites.get(i).x > c.getWidth()) {
							sprites.get(i).x = -48;
						}
					}
					// advance runs before each bitmap is drawn at its updated x and y.
					for (int i = 0; i < sprites.size(); i++) {
						sprites.get(i).advance();
						c.drawBitmap(sprites.get(i).bitmap, sprites.get(i).x, sprites.get(i).y, null);
					}
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Clearing first keeps extra calls, such as those from offset changes, from starting a
			// parallel chain of redraws.
			handler.removeCallbacks(frameRunnable);
			if (isVisible()) {
				handler.postDelayed(frameRunnable, 40);
			}
		}
	}
}
