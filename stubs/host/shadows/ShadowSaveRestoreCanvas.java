/*
 * Stand-in for a piece of the host: Robolectric's legacy canvas counts save() and restore() but
 * keeps a scale set in between, where the platform's canvas goes back to the scale it saved. This
 * shadow puts the saved scale back on restore() and leaves the rest to the legacy canvas.
 * Registered for every run in robolectric.properties.
 */
package shadows;

import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;

@Implements(Canvas.class)
public class ShadowSaveRestoreCanvas extends ShadowLegacyCanvas {

    private final ArrayDeque<float[]> savedScales = new ArrayDeque<float[]>();

    @Implementation
    @Override
    protected int save() {
        savedScales.push(new float[] {ReflectionHelpers.<Float>getField(this, "scaleX"), ReflectionHelpers.<Float>getField(this, "scaleY")});
        return super.save();
    }

    @Implementation
    @Override
    protected void restore() {
        if (!savedScales.isEmpty()) {
            float[] scale = savedScales.pop();
            ReflectionHelpers.setField(ShadowLegacyCanvas.class, this, "scaleX", scale[0]);
            ReflectionHelpers.setField(ShadowLegacyCanvas.class, this, "scaleY", scale[1]);
        }
        super.restore();
    }
}
