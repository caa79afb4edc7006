package com.ixlarel.mosaicphotoeffects.ppe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Fits a picture to the screen.
 */
public class BitmapScaler {

    /**
     * The bitmap scaled, aspect kept, to just fit the screen; null when there is no bitmap.
     */
    public static Bitmap scale(Context context, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The box is the display in px. A 4000 x 3000 photo on a 1080 x 1920 screen scales by
        // min(0.27, 0.64) = 0.27 to 1080 x 810.
        return ImageUtils.resizeBitmap(bitmap, metrics.widthPixels, metrics.heightPixels);
    }
}
