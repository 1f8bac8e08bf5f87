/*
 * Runs a live wallpaper that draws a looping animation decoded from the raw resource w1, scaled to
 * fill the surface, with bitmap "flakes" drawn over it. Each MovieEngine decodes the animation
 * once and builds its flake list when a surface is created. It then draws through drawFrame, which
 * reposts itself on the shared static handler every 40 ms while the wallpaper is visible.
 * Visibility, surface-size and offset changes also call drawFrame, and removing callbacks before
 * each repost keeps only one frame pending at a time.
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

public class Wallpaperservice extends WallpaperService {
	//sets context in order to use preferences
	Context context = Wallpaperservice.this;
	InputStream movieStream;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Engine onCreateEngine() {
		// If decoding throws IOException, the service stops itself and returns a null engine.
		MovieEngine movieEngine = null;
		try {
			movieEngine = new MovieEngine();
		} catch (IOException e) {
			Log.w("NYAN", "Error creating NyanEngine", e);
			stopSelf();
		}
		return movieEngine;
	}
	static final Handler handler = new Handler();
	private static int flakeCount = 35;
	/**
	 * These are indexed by SettingsPrefs.getEffect, so a stored effect must be between 0 and 3.
	 */
	public static Integer[] flakeDrawables = {
			R.drawable.e3,
			R.drawable.e5,
			R.drawable.e6,
			R.drawable.none,
    };
	final class MovieEngine extends Engine {
		/**
		 * Each engine keeps its own flakes, and every onSurfaceCreated replaces them with a new
		 * list.
		 */
		ArrayList<Particle> flakes;
		private Movie movie;
		private int movieDuration;
		int wallpaperIndex = SettingsPrefs.getBackground(context);


		int frameTime;
		long startTime;
		float scaleX;
		float scaleY;
		private Runnable frameRunnable;
		MovieEngine() throws IOException {

              // The whole resource is decoded into a Movie, and the finally block closes the
              // stream even if decoding throws.
              movieStream = Wallpaperservice.this.getResources().openRawResource(R.raw.w1);

			if (movieStream == null) {
				throw new IOException("Unable to open R.raw.nyan");
			}
			try {
				movie = Movie.decodeStream(movieStream);
				movieDuration = movie.duration();
			} finally {
				movieStream.close();
			}

			// -1 marks that no frame has been drawn yet; the first drawFrame sets startTime and
			// draws frame 0.
			frameTime = -1;

			frameRunnable = new Runnable() {
				@Override
				public void run() {
					drawFrame();
				}
			};
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Removing the pending frame stops the redraw loop, which would otherwise keep posting
			// to the static handler after the engine is gone.
			handler.removeCallbacks(frameRunnable);
		}
		@Override
	    public void onSurfaceCreated(SurfaceHolder holder) {
				super.onSurfaceCreated(holder);
				flakes = new ArrayList<Particle>();
				// Each loop runs 35 - (35/2 + 35/5) = 35 - (17 + 7) = 11 times with integer
				// division, so the four loops add 44 flakes. Each flake decodes its own bitmap and
				// gets a random position inside the surface frame.
				for (int count = 0; count < ((flakeCount)-((flakeCount/2)+(flakeCount/5))); ++count) {
					flakes.add(new Particle(BitmapFactory.decodeResource(getResources(), flakeDrawables[SettingsPrefs.getEffect(context)]), (int)(Math.random() * holder.getSurfaceFrame().width()), (int)(Math.random() * holder.getSurfaceFrame().height()), (int)Math.random()));
				}
			for (int count = 0; count < ((flakeCount)-((flakeCount/2)+(flakeCount/5))); ++count) {
				flakes.add(new Particle(BitmapFactory.decodeResource(getResources(), flakeDrawables[SettingsPrefs.getEffect(context)]), (int)(Math.random() * holder.getSurfaceFrame().width()), (int)(Math.random() * holder.getSurfaceFrame().height()), (int)Math.random()));
			}
			for (int count = 0; count < ((flakeCount)-((flakeCount/2)+(flakeCount/5))); ++count) {
				flakes.add(new Particle(BitmapFactory.decodeResource(getResources(), flakeDrawables[SettingsPrefs.getEffect(context)]), (int)(Math.random() * holder.getSurfaceFrame().width()), (int)(Math.random() * holder.getSurfaceFrame().height()), (int)Math.random()));
			}
			for (int count = 0; count < ((flakeCount)-((flakeCount/2)+(flakeCount/5))); ++count) {
				flakes.add(new Particle(BitmapFactory.decodeResource(getResources(), flakeDrawables[SettingsPrefs.getEffect(context)]), (int)(Math.random() * holder.getSurfaceFrame().width()), (int)(Math.random() * holder.getSurfaceFrame().height()), (int)Math.random()));
			}
		}


		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// A visible wallpaper restarts the self-reposting loop through drawFrame; a hidden one
			// drops the pending frame, and drawFrame only reposts while isVisible() is true.
			if (visible) {
				drawFrame();
			} else {
				handler.removeCallbacks(frameRunnable);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
									 int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Separate scales stretch the animation to fill the surface; for example, a 1080 px
			// wide surface and a 540 px wide movie give scaleX 2.0.
			scaleX = width / (movie.width() * 1.0f);
			scaleY = height / (movie.height() * 1.0f);
			drawFrame();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
		}

		void drawFrame() {
			if (frameTime == -1) {
				frameTime = 0;
				startTime = SystemClock.uptimeMillis();
			} else {
				// The elapsed uptime wraps around the movie duration so the animation loops; for a
				// 2000 ms movie, 4500 ms elapsed gives frame time 500.
				frameTime = (int) ((SystemClock.uptimeMillis() - startTime) % movieDuration);
			}
			SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					// Only the movie is scaled; the flakes are drawn after restore, in surface
					// pixels.
					c.save();
					c.scale(scaleX, scaleY);
					movie.setTime(frameTime);
					movie.draw(c, 0.0f, 0.0f);
					c.restore();
					for(int flakecount = 0; flakecount <  flakes.size(); flakecount++){
						// Each frame moves every flake down by one unit. A flake whose y passes
						// the canvas height restarts at -48, and one whose x passes the width
						// restarts at -48.
						flakes.get(flakecount).y += 1;
						if(flakes.get(flakecount).y > c.getHeight()){
							flakes.get(flakecount).y = -48;
						}
						if(flakes.get(flakecount).x > c.getWidth()){
							flakes.get(flakecount).x = -48;
						}
					}
					for(int flakecount = 0; flakecount < flakes.size(); flakecount++){
						flakes.get(flakecount).advance();

						c.drawBitmap(flakes.get(flakecount).bitmap,flakes.get(flakecount).x,flakes.get(flakecount).y,null);

					}

				}
			}
			finally{
				// The canvas is posted only if it was locked, and the finally block still posts it
				// when drawing throws.
				if (c != null){
					holder.unlockCanvasAndPost(c);
				}
			}
			// Clearing first keeps extra drawFrame calls from surface or offset events from
			// stacking a second loop; the 40 ms delay gives about 25 frames a second.
			handler.removeCallbacks(frameRunnable);
			if (isVisible()){
				handler.postDelayed(frameRunnable, 40);
			}

		}
	}

}
