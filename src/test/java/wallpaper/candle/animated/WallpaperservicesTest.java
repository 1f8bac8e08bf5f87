/*
 * Runs each of the five wallpaper services through an engine attached by binder, lets it draw on a
 * Robolectric canvas and reads back what was drawn as text lines. For each service it checks that
 * the movie time grows, that the first bitmap is the service's movie scaled to the surface, and
 * that 44 unscaled particle bitmaps of the stored effect follow, each one pixel lower per frame or
 * wrapped to -48. It also checks that the static frame handler holds work only while the engine is
 * visible and not destroyed.
 */
package wallpaper.candle.animated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WallpaperservicesTest {

    /**
     * Entry i here, in MOVIES and in TIME_FIELDS all belong to the same service.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends WallpaperService>[] SERVICES = new Class[] {Wallpaperservice.class, Wallpaperservice1.class,
            Wallpaperservice2.class, Wallpaperservice3.class, Wallpaperservice4.class};
    private static final int[] MOVIES = {R.raw.w1, R.raw.w2, R.raw.w3, R.raw.w4, R.raw.w5};
    //the engines keep their movie time under these names
    private static final String[] TIME_FIELDS = {"frameTime", "frameTime", "frameTime", "frameTime", "movieTime"};
    /**
     * Drawable for each stored effect value 0 to 3; service i is given effect i % 4, so the fifth
     * service gets e3 again.
     */
    private static final String[] EFFECTS = {"e3", "e5", "e6", "none"};
    /**
     * Captures x and y from a bitmap line such as " at (12,-48)", negatives included.
     */
    private static final Pattern POSITION = Pattern.compile(" at \\((-?\\d+),(-?\\d+)\\)");

    private final Context context = RuntimeEnvironment.getApplication();
    private IWallpaperEngine attached;

    @Test
    public void eachServicePlaysItsMovieWithParticlesWhileVisible() throws Exception {
        turnDisplayOn();
        for (int i = 0; i < SERVICES.length; i++) {
            // The effect is committed before the service is created, so it is already stored when
            // the engine is made.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putInt("effect", i % 4).commit();
            IWallpaperEngine engine = attach(Robolectric.buildService(SERVICES[i]).create().get());
            WallpaperService.Engine wallpaper = ReflectionHelpers.getField(engine, "mEngine");
            Canvas canvas = wallpaper.getSurfaceHolder().lockCanvas();
            wallpaper.getSurfaceHolder().unlockCanvasAndPost(canvas);
            //the surface's canvas takes the size of the surface frame
            Rect surface = wallpaper.getSurfaceHolder().getSurfaceFrame();
            ShadowLegacyCanvas surfaceCanvas = Shadow.extract(canvas);
            surfaceCanvas.setWidth(surface.width());
            surfaceCanvas.setHeight(surface.height());
            engine.setVisibility(true);
            idle(0);

            // Two windows in a row: the movie time read between them must grow, and each
            // particle's y in the second window is compared with its y in the first.
            String[] first = frame(canvas);
            int firstTime = ReflectionHelpers.getField(wallpaper, TIME_FIELDS[i]);
            String[] second = frame(canvas);
            assertTrue((Integer) ReflectionHelpers.getField(wallpaper, TIME_FIELDS[i]) > firstTime);
            Movie movie = Movie.decodeStream(context.getResources().openRawResource(MOVIES[i]));
            assertEquals("Bitmap (" + movie.width() + " x " + movie.height() + ") scaled by (" + surface.width() / (float) movie.width()
                    + "," + surface.height() / (float) movie.height() + ")", second[0]);
            // One movie line plus 44 particle lines, so exactly 44 particles are drawn per frame.
            assertEquals(1 + 44, second.length);
            for (int p = 1; p < second.length; p++) {
                assertTrue(second[p].startsWith("Bitmap for resource:wallpaper.candle.animated:drawable/" + EFFECTS[i % 4] + " at"));
                //particles lie in surface pixels, so the movie's scale must not reach them
                assertFalse(second[p], second[p].contains("scaled"));
                int y = y(second[p]);
                // A particle at y 99 in the first window must be at 100 or at -48 in the second.
                assertTrue(y == y(first[p]) + 1 || y == -48);
            }

            // The static handler's queue shows whether frames are still scheduled: none while
            // hidden, some again once shown, none after destroy.
            Handler frames = ReflectionHelpers.getStaticField(SERVICES[i], "handler");
            engine.setVisibility(false);
            idle(0);
            assertFalse(frames.hasMessagesOrCallbacks());
            engine.setVisibility(true);
            idle(0);
            assertTrue(frames.hasMessagesOrCallbacks());
            engine.destroy();
            idle(0);
            assertFalse(frames.hasMessagesOrCallbacks());
        }
    }

    private static int y(String line) {
        Matcher matcher = POSITION.matcher(line);
        assertTrue(line, matcher.find());
        return Integer.parseInt(matcher.group(2));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * What the surface was drawn with over the next 40 ms, one line a bitmap.
     */
    private static String[] frame(Canvas canvas) {
        // Work already due runs before the history is reset, so nothing drawn before the window is
        // counted.
        idle(0);
        shadowOf(canvas).resetCanvasHistory();
        idle(40);
        String drawn = shadowOf(canvas).getDescription();
        // split on an empty description would give one empty line, so an empty array stands for
        // nothing drawn.
        return drawn.isEmpty() ? new String[0] : drawn.split("\n");
    }

    /**
     * Robolectric leaves the display's committed state unknown, and a wallpaper engine is only
     * visible on a display that is on.
     */
    private static void turnDisplayOn() {
        DisplayManagerGlobal displays = DisplayManagerGlobal.getInstance();
        DisplayInfo info = displays.getDisplayInfo(Display.DEFAULT_DISPLAY);
        info.committedState = Display.STATE_ON;
        // The changed info is pushed to the display manager's shadow by reflection, as
        // changeDisplay is called on the shadow.
        ReflectionHelpers.callInstanceMethod(Shadow.extract(displays), "changeDisplay",
                ClassParameter.from(int.class, Display.DEFAULT_DISPLAY), ClassParameter.from(DisplayInfo.class, info));
    }

    /**
     * Attaches the service's engine the way the system does, through its binder.
     */
    private IWallpaperEngine attach(WallpaperService service) throws Exception {
        // onBind with the wallpaper service action gives the service's binder; attach on it makes
        // the service create an engine and report it through attachEngine.
        IWallpaperService binder = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
        binder.attach(new IWallpaperConnection.Stub() {
            @Override
            public void attachEngine(IWallpaperEngine engine, int displayId) {
                attached = engine;
            }

            @Override
            public void engineShown(IWallpaperEngine engine) {
            }

            @Override
            public ParcelFileDescriptor setWallpaper(String name) {
                return null;
            }

            @Override
            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
            }

            @Override
            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
            }
        }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, new Rect(),
                Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // attachEngine is only heard once the looper runs, so attached is read after this idle.
        idle(0);
        return attached;
    }
}
