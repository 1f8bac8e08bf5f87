/*
 * Plays a looping animated movie from a raw resource as a live wallpaper, with falling bitmap
 * particles drawn over it. onCreateEngine builds a MovieEngine, whose constructor decodes the
 * movie. onSurfaceCreated fills the engine's sprites list, and onSurfaceChanged sets the
 * scale. drawFrame renders one frame and reposts itself through the static handler while the
 * wallpaper is visible. Visibility, offset and surface changes also call drawFrame directly, and
 * each call first cancels the pending runnable, so at most one redraw stays queued per engine.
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

public class Wallpaperservice1 extends WallpaperService {

	Context context = this;

	public Wallpaperservice1() {
	}

	InputStream movieStream;

	/**
	 * Created once when the class loads and shared by every engine; each engine removes only its
	 * own frameRunnable, so engines never cancel one another's redraws.
	 */
	static final Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		// If the movie cannot be opened, the service stops itself and returns null to the
		// framework.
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
	 * With 35, each fill loop runs 35 - (17 + 7) = 11 times, so the four loops create 44
	 * particles.
	 */
	private static int spriteCount = 35;
	/**
	 * Indexed by SettingsPrefs.getEffect, which must return 0 to 3; any other value throws
	 * ArrayIndexOutOfBoundsException when a surface is created.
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
			movieStream = getResources().openRawResource(R.raw.w2);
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
			// -1 means no frame has been drawn yet, so the first drawFrame records startTime
			// instead of computing elapsed time.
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
			// Replaced on every surface creation. All particles use the one bitmap picked by the
			// current effect setting, at a random spot inside the surface frame. The last
			// constructor argument is always 0, because Math.random() is below 1 before the int
			// cast.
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
			// Stretches the movie on each axis separately, so a 1080-pixel-wide surface over a
			// 540-pixel-wide movie gives scaleX 2.0; both scales stay 0 until this runs.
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
				// The playback position is elapsed uptime modulo the movie length: 4500 ms elapsed
				// with a 2000 ms duration gives frame time 500. The duration must be nonzero for
				// the modulo.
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
					// Moves each sprite down one unit per frame and puts it back at -48 once it
					// passes the canvas height or width, so it re-enters from the top or left.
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
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			handler.removeCallbacks(frameRunnable);
			if (isVisible()) {
				// A 40 ms delay gives about 25 frames per second.
				handler.postDelayed(frameRunnable, 40);
			}
		}
	}
}
