/*
 * Tests the crop screen, which is started with an image Uri as its data. Drags are sent to the
 * crop view at points mapped from bitmap pixels through the image matrix, so they do not depend on
 * how the picture is scaled on screen. The test then checks the bitmap that done leaves in
 * CropActivity.sourceBitmap and the intent that starts Adjust. startCrop, touch and writePng are
 * also used by the Adjust test.
 */
package com.ixlarel.mosaicphotoeffects.blureffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** Crop started as the main screen starts it: the picked image's Uri as data. */
    static CropActivity startCrop(File image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .setData(Uri.fromFile(image));
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    /** A PNG in the cache dir whose four quarters have the given colours (tl, tr, bl, br). */
    static File writeQuarters(String name, int w, int h, int... colors) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            // Column i % 2 and row i / 2: for 600x450, i = 1 fills (300, 0)–(600, 225) and i = 3
            // fills (300, 225)–(600, 450).
            canvas.drawRect(i % 2 * w / 2f, i / 2 * h / 2f, (i % 2 + 1) * w / 2f, (i / 2 + 1) * h / 2f, paint);
        }
        return writePng(name, bitmap);
    }

    static File writePng(String name, Bitmap bitmap) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and meta state is 0.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // dispatchTouchEvent goes through the view's touch listener and onTouchEvent; recycle
        // returns the event to the pool.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void drag(View view, float[] from, float[] to) {
        touch(view, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // One MOVE only, so the view sees a single jump from the start point to the end point.
        touch(view, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(view, MotionEvent.ACTION_UP, to[0], to[1]);
    }

    // A point of the shown bitmap in the crop view's coordinates.
    private static float[] onView(CropActivity crop, float x, float y) {
        float[] point = {x, y};
        // mapPoints overwrites the array in place, converting bitmap pixels to view coordinates.
        crop.cropImageView.getImageMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void theCropIsTheBitmapUnderTheRectangleAndReachesAdjust() throws IOException {
        CropActivity crop = startCrop(writeQuarters("halves.png", 600, 450, Color.RED, Color.RED, Color.BLUE, Color.BLUE));
        // The top edge dragged down to the middle leaves the blue bottom half.
        drag(crop.cropImageView, onView(crop, 300, 0), onView(crop, 300, 225));
        crop.findViewById(R.id.done_crop).performClick();

        Bitmap cropped = CropActivity.sourceBitmap;
        assertEquals(600, cropped.getWidth());
        // A delta of 1 px allows for rounding when view coordinates are mapped back to the bitmap.
        assertEquals(225, cropped.getHeight(), 1);
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(599, cropped.getHeight() - 1));
        assertTrue(crop.isFinishing());
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(AdjustEffectsActivityCenter.class.getName(), next.getComponent().getClassName());

        AdjustEffectsActivityCenter adjust = AdjustEffectsActivityCenterTest.startAdjust(next);
        Bitmap shown = TestImages.bitmapOf(adjust.imageView);
        assertEquals(320, shown.getWidth());
        // Reads the middle of the shown picture, which should be blue throughout.
        assertEquals(Color.BLUE, shown.getPixel(160, shown.getHeight() / 2));
    }

    @Test
    public void anUnreadableImageClosesCropWithTheMessage() throws IOException {
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            // The name ends in .jpg but the bytes are text, so decoding fails.
            out.write("not a picture".getBytes());
        }
        CropActivity crop = startCrop(notAnImage);

        assertEquals(crop.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void aCornerResizesTheRectangleAndAMoveStopsAtTheImageEdge() throws IOException {
        CropActivity crop = startCrop(writeQuarters("quarters.png", 600, 450,
                Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE));
        // The bottom-right corner to the middle: the red quarter; then the rectangle dragged far
        // past the bottom-right corner stops on the blue quarter.
        drag(crop.cropImageView, onView(crop, 600, 450), onView(crop, 300, 225));
        // (150, 110) is inside the rectangle, so this moves it. The target (2000, 2000) lies far
        // beyond the image, so the rectangle is expected to stop at (300, 225)–(600, 450), the
        // blue quarter.
        drag(crop.cropImageView, onView(crop, 150, 110), onView(crop, 2000, 2000));
        crop.findViewById(R.id.done_crop).performClick();
        // Runs any work done posted to the main looper before the static bitmap is read.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap cropped = CropActivity.sourceBitmap;
        assertEquals(300, cropped.getWidth(), 1);
        assertEquals(225, cropped.getHeight(), 1);
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 1, cropped.getHeight() - 1));
    }
}
