/*
 * Stand-in for a piece of the host: Robolectric has neither a shadow nor native code for
 * android.graphics.Movie, so Movie.decodeStream gives null there. This shadow really decodes the
 * GIF with javax.imageio (its frames and their delays) and gives the width, height and duration,
 * and draws the frame for the time set. Registered for every run in robolectric.properties.
 */
package shadows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.NodeList;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;

@Implements(Movie.class)
public class ShadowMovie {

    private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
    //time at which each frame ends, in milliseconds
    private final ArrayList<Integer> frameEnds = new ArrayList<Integer>();
    private int time;

    /**
     * Returns null when the stream holds no GIF that can be read, as the platform does.
     */
    @Implementation
    protected static Movie decodeStream(InputStream stream) {
        try {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(stream));
            int count = reader.getNumImages(true);
            if (count < 1) {
                return null;
            }
            Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
            ShadowMovie shadow = Shadow.extract(movie);
            int end = 0;
            for (int i = 0; i < count; i++) {
                BufferedImage image = reader.read(i);
                int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                shadow.frames.add(Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
                //the delay is given in hundredths of a second
                IIOMetadataNode metadata = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                NodeList controls = metadata.getElementsByTagName("GraphicControlExtension");
                if (controls.getLength() > 0) {
                    end += 10 * Integer.parseInt(((IIOMetadataNode) controls.item(0)).getAttribute("delayTime"));
                }
                shadow.frameEnds.add(end);
            }
            return movie;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected int width() {
        return frames.get(0).getWidth();
    }

    @Implementation
    protected int height() {
        return frames.get(0).getHeight();
    }

    @Implementation
    protected int duration() {
        return frameEnds.get(frameEnds.size() - 1);
    }

    @Implementation
    protected boolean setTime(int time) {
        this.time = time;
        return true;
    }

    /**
     * Draws the frame that is shown at the time set, its top left corner at x, y.
     */
    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        int frame = 0;
        while (frame < frames.size() - 1 && time >= frameEnds.get(frame)) {
            frame++;
        }
        canvas.drawBitmap(frames.get(frame), x, y, null);
    }
}
