package org.quanemex.app.util;

import android.graphics.Bitmap;

/**
 * Bitmap scaling helper.
 */
public final class ScalingUtilities {

    /**
     * Returns unscaledBitmap scaled to exactly dstWidth x dstHeight, with filtering. The height
     * comes first, as QuaneMexApplication.performResize passes it.
     */
    public static Bitmap performResize(Bitmap unscaledBitmap, int dstHeight, int dstWidth) {
        return Bitmap.createScaledBitmap(unscaledBitmap, dstWidth, dstHeight, true);
    }
}
