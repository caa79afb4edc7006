package com.ixlarel.mosaicphotoeffects.scale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Shows a picture scaled to fit the view and centred. setImage decodes the picture at once with
 * an ImageDecoder made by the view's DecoderFactory; an OutOfMemoryError reaches the caller.
 */
public class SubsamplingScaleImageView extends View {
    private static final String TAG = "ScaleImageView";

    /**
     * setImage asks for a new decoder on every call. Here that is always a StreamImageDecoder.
     */
    private final DecoderFactory<ImageDecoder> decoderFactory = new DecoderFactory<ImageDecoder>() {
        @Override
        public ImageDecoder make() {
            return new StreamImageDecoder();
        }
    };
    /**
     * Bitmap filtering smooths the picture when the matrix scales it.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown picture. A picture that cannot be read leaves the view empty.
     */
    public final void setImage(ImageSource imageSource) {
        // Cleared first, so a failed load leaves the view empty rather than showing the previous
        // picture.
        bitmap = null;
        try {
            ImageDecoder decoder = decoderFactory.make();
            bitmap = decoder.decode(getContext(), imageSource.getUri());
        } catch (Exception e) {
            Log.e(TAG, "Failed to load image", e);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the view is 0 x 0 and the scale would be 0, so nothing is drawn.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 2000 x 1000 bitmap in a 1000 x 1000 view gets scale 0.5. It is drawn 1000 x 500 and
        // moved down by (1000 - 500) / 2 = 250.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }
}
