/*
 * Drives the blur-adjust screen the way a user reaches it. Each picture is written to the cache,
 * opened in Crop and passed on with Crop's done button. The test then waits for Adjust's footer
 * and its needsBlurTask flag before it reads the photo and overlay bitmaps. The helpers measure
 * blur as the mean red difference between overlay and photo, and read overlay alpha at points in
 * the shown bitmap's pixels. Tests read and write the app's "MY_PREFS_NAME" preferences, where
 * each mode key holds "yes" or "no".
 */
package com.ixlarel.mosaicphotoeffects.blureffects;

import static com.ixlarel.mosaicphotoeffects.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.TestImages;
import com.ixlarel.mosaicphotoeffects.ppe.ShareImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AdjustEffectsActivityCenterTest {

    /** Adjust started with Crop's intent, once its blurs and thumbnails are ready. */
    static AdjustEffectsActivityCenter startAdjust(Intent intent) {
        // setup() runs create, start and resume, but the blurs are made off the main thread, so
        // the screen is not ready yet.
        AdjustEffectsActivityCenter adjust = Robolectric.buildActivity(AdjustEffectsActivityCenter.class, intent)
                .setup().get();
        // Polls for up to about 10 s (200 rounds of 50 ms), idling the main looper each round.
        waitFor(() -> adjust.footerLayout.getVisibility() == View.VISIBLE && adjust.needsBlurTask);
        return adjust;
    }

    // The picture goes through Crop, cropped as it opens (the whole picture).
    private static AdjustEffectsActivityCenter open(File picture) {
        // Crop opens with its rectangle over the whole picture, so done passes the full image on.
        CropActivity crop = CropActivityTest.startCrop(picture);
        crop.findViewById(R.id.done_crop).performClick();
        // Reuses the intent Crop queued for Adjust rather than building one, so Adjust gets what
        // Crop sends.
        return startAdjust(shadowOf(crop).getNextStartedActivity());
    }

    // 600x450 black and white squares of 20 px: shown at 320x240 on the default screen.
    private static File checker() throws IOException {
        // 600/20 = 30 squares across and 450/20 = 22.5 down.
        Bitmap bitmap = Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 450; y++) {
            for (int x = 0; x < 600; x++) {
                // (x/20 + y/20) is even for black: for example (25, 5) gives 1 + 0 = 1, white, and
                // (45, 5) gives 2 + 0 = 2, black.
                bitmap.setPixel(x, y, (x / 20 + y / 20) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return CropActivityTest.writePng("checker.png", bitmap);
    }

    // Mean red difference between the blur overlay and the photo in a 7x7 square around (x, y).
    private static double blurAt(AdjustEffectsActivityCenter adjust, int x, int y) {
        // Both bitmaps are read at the same pixel coordinates, so they must have the same size.
        Bitmap overlay = TestImages.bitmapOf(adjust.overlayImageView);
        Bitmap photo = TestImages.bitmapOf(adjust.imageView);
        double sum = 0;
        for (int dy = -3; dy <= 3; dy++) {
            for (int dx = -3; dx <= 3; dx++) {
                // Red alone is enough because black, white and their blends are greys. getPixel
                // throws outside the bitmap, so x and y must be at least 3 from every edge.
                sum += Math.abs(Color.red(overlay.getPixel(x + dx, y + dy)) - Color.red(photo.getPixel(x + dx, y + dy)));
            }
        }
        // 49 samples in a 7x7 square. An overlay equal to the photo gives 0, and mid-grey over
        // black or white gives about 127.
        return sum / 49;
    }

    private static int overlayAlpha(AdjustEffectsActivityCenter adjust, int x, int y) {
        // 0 means the overlay is clear there and 255 means it fully covers the photo.
        return Color.alpha(TestImages.bitmapOf(adjust.overlayImageView).getPixel(x, y));
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the file name must match the one the screen uses for its mode
        // keys.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS_NAME", 0);
    }

    @Test
    public void simpleModeBlursOutsideTheCircleAndKeepsThePhotoSharpInside() throws IOException {
        AdjustEffectsActivityCenter adjust = open(checker());
        adjust.findViewById(R.id.imag_blur_simple).performClick();

        // Inside the circle round the centre the overlay is clear over the sharp photo.
        assertEquals(0, overlayAlpha(adjust, 160, 120));
        // (165, 123) maps to about (309, 231) in the 600x450 picture, the middle of square (15,
        // 11). Scaling does not mix colours there, so a sharp photo is near pure black or white.
        int red = Color.red(TestImages.bitmapOf(adjust.imageView).getPixel(165, 123));
        assertTrue(red < 10 || red > 245);
        // The corner (20, 20) is far outside the circle: it is fully covered and differs on
        // average by more than 40 from the photo.
        assertEquals(255, overlayAlpha(adjust, 20, 20));
        assertTrue(blurAt(adjust, 20, 20) > 40);
    }

    @Test
    public void lineModeIsSharpNearTheTouchedPointAndStreakedAwayFromIt() throws IOException {
        AdjustEffectsActivityCenter adjust = open(checker());
        // No mode is clicked, so this relies on the mode the screen chooses with empty
        // preferences.
        adjust.radiusSeekBar.setProgress(0);
        CropActivityTest.touch(adjust.overlayImageView, MotionEvent.ACTION_DOWN, 165, 123);
        // The touch starts a new render; needsBlurTask is the flag the test waits on before
        // reading the overlay.
        waitFor(() -> adjust.needsBlurTask);

        assertTrue(blurAt(adjust, 165, 123) < 10);
        assertTrue(blurAt(adjust, 40, 40) > 40);
    }

    @Test
    public void aTouchMovesTheCircleAndTheRadiusBarResizesIt() throws IOException {
        // commit() writes synchronously, so simple mode is stored before the screen reads it.
        prefs().edit().putString("simple", "yes").putString("line", "no").putString("glass", "no")
                .putString("box", "no").putString("pixl", "no").commit();
        AdjustEffectsActivityCenter adjust = open(checker());
        assertEquals(255, overlayAlpha(adjust, 60, 60));
        // Line's thumbnail, rendered before any touch, is sharp at the picture's centre.
        int line = Color.red(TestImages.bitmapOf(adjust.thumbnailView2).getPixel(310, 230));
        assertTrue(line < 10 || line > 245);

        CropActivityTest.touch(adjust.overlayImageView, MotionEvent.ACTION_DOWN, 60, 60);
        CropActivityTest.touch(adjust.overlayImageView, MotionEvent.ACTION_UP, 60, 60);
        // Down then up at (60, 60) moves the sharp circle there, so the overlay clears at that
        // point.
        assertEquals(0, overlayAlpha(adjust, 60, 60));
        assertEquals(View.VISIBLE, adjust.drawerCircleView.getVisibility());
        // A delta of 0 requires the drawn circle to be centred exactly on the touch.
        assertEquals(60f, adjust.drawerCircleView.centerX, 0);
        // 90 px from the touch: 30 px outside the first circle (radius 60), 30 px inside at 120.
        assertTrue(overlayAlpha(adjust, 150, 60) > 200);

        // At radius 120 the point 90 px away falls inside, so the overlay becomes mostly clear.
        adjust.radiusSeekBar.setProgress(120);
        assertTrue(overlayAlpha(adjust, 150, 60) < 80);
        assertEquals(120, adjust.drawerCircleView.radius);

        // The bars' handles, tinted black, and their labels stand out from the panel over any photo.
        int panel = ((ColorDrawable) adjust.findViewById(R.id.lay_bottom).getBackground()).getColor();
        // The label is taken as the first child of the seek bar's parent.
        int label = ((TextView) ((ViewGroup) adjust.radiusSeekBar.getParent()).getChildAt(0)).getCurrentTextColor();
        for (int photo : new int[] {Color.BLACK, Color.WHITE}) {
            // A translucent panel looks different over dark and light photos, so both extremes are
            // composited.
            int behind = ColorUtils.compositeColors(panel, photo);
            // 3:1 and 4.5:1 are the WCAG contrast minimums for graphics and for normal text.
            assertTrue(ColorUtils.calculateContrast(Color.BLACK, behind) > 3);
            assertTrue(ColorUtils.calculateContrast(label, behind) > 4.5);
        }
    }

    @Test
    public void eachModeButtonStoresItsModeAndANewStartHighlightsIt() throws IOException {
        String[] keys = {"line", "simple", "glass", "box", "pixl"};
        // Buttons pair with keys by index, so both arrays must keep the same order.
        int[] buttons = {R.id.imag_blur_line, R.id.imag_blur_simple, R.id.imag_blur_glassrine,
                R.id.imag_blur_box, R.id.imag_blur_pixl};
        AdjustEffectsActivityCenter adjust = open(TestImages.writeImage(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg"), Color.GREEN, 160, 120));
        for (int i = 0; i < keys.length; i++) {
            adjust.findViewById(buttons[i]).performClick();
            for (int j = 0; j < keys.length; j++) {
                assertEquals(i == j ? "yes" : "no", prefs().getString(keys[j], null));
            }
            // The new intent carries no crop, so the restart relies on CropActivity.sourceBitmap
            // still holding the earlier one.
            adjust = startAdjust(new Intent(adjust, AdjustEffectsActivityCenter.class));
            for (int j = 0; j < keys.length; j++) {
                // getCreatedFromResId identifies the background drawable: crop_buttons only for
                // the stored mode, new_crop_btn for all others.
                assertEquals(i == j ? R.drawable.crop_buttons : R.drawable.new_crop_btn,
                        shadowOf(adjust.findViewById(buttons[j]).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void doneWritesTheImageWithTheLogoAndStartsShare() throws IOException {
        AdjustEffectsActivityCenter adjust = open(TestImages.writeImage(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.jpg"), Color.RED, 160, 120));
        // Saving runs in the background; the share screen is started only after the file is
        // written.
        adjust.findViewById(R.id.done).performClick();
        // Crop's start of this screen is queued first.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // A one-element array because the lambda can only capture effectively final locals.
        // Intents are popped until one has request code 3, which skips Crop's earlier start of
        // this screen.
        waitFor(() -> (started[0] = shadowOf(adjust).getNextStartedActivityForResult()) != null
                && started[0].requestCode == 3);

        Intent share = started[0].intent;
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("blur", share.getStringExtra("view"));
        assertEquals(3, started[0].requestCode);
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("uri"));
        // The saved image has the 320x240 shown size, not the 160x120 source.
        assertEquals(320, saved.getWidth());
        assertEquals(240, saved.getHeight());
        // The logo (blur_color) in the bottom-right corner, the red photo elsewhere.
        int logo = saved.getPixel(307, 227);
        assertTrue(Color.blue(logo) > 180 && Color.red(logo) < 80);
        assertTrue(Color.red(saved.getPixel(20, 20)) > 180);
        assertNotNull(AdjustEffectsActivityCenter.sharedResultBitmap);

        // A picture that cannot be written is reported, and no share screen opens.
        TestImages.blockSaveFolder();
        adjust.findViewById(R.id.done).performClick();
        waitFor(() -> adjust.getString(R.string.error_on_save).equals(ShadowToast.getTextOfLatestToast()));
        // Null means no activity was started after the failed save.
        assertNull(shadowOf(adjust).getNextStartedActivityForResult());
    }

    @Test
    public void withoutACropAdjustShowsTheMessageAndCloses() {
        // Clears the crop that earlier tests may have left in the static field.
        CropActivity.sourceBitmap = null;
        AdjustEffectsActivityCenter adjust = Robolectric.buildActivity(AdjustEffectsActivityCenter.class,
                new Intent(RuntimeEnvironment.getApplication(), AdjustEffectsActivityCenter.class)).setup().get();

        assertEquals(adjust.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertTrue(adjust.isFinishing());
    }
}
