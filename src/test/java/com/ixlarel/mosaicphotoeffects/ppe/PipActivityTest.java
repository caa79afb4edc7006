/*
 * Robolectric tests of PipActivity, launched from a 200 x 200 photo file: red on the left half and
 * blue on the right. Touches are sent to the window's decor view at window coordinates, so they
 * reach views through the normal hierarchy, and the main looper is drained after every action so
 * that work the screen posts has run before assertions. The "needForTut" flag in "MyPrefs" decides
 * whether the tutorial fragment shows. The tests cover the blurred background and its bar, frame
 * choice and masks, drag modes, effects, saving and sharing, the tutorial walk, an unreadable
 * image and a two-finger scale and rotate.
 */
package com.ixlarel.mosaicphotoeffects.ppe;

import static com.ixlarel.mosaicphotoeffects.TestImages.bitmapOf;
import static com.ixlarel.mosaicphotoeffects.TestImages.blockSaveFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.TutorialFragment;
import jp.co.cyberagent.android.gpuimage.GPUImage;

import com.ixlarel.mosaicphotoeffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PipActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs every task waiting on the main looper, so results that the screen posts are applied
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen on a 200 x 200 photo, red on the left half and blue on the right. */
    private PipActivity launch(boolean tutorialDone) throws Exception {
        if (tutorialDone)
            prefs().edit().putBoolean("needForTut", false).commit();
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas right = new Canvas(photo);
        // drawColor fills only the clip, so columns 100 to 199 turn blue and 0 to 99 stay red.
        right.clipRect(100, 0, 200, 200);
        right.drawColor(Color.BLUE);
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colours survive the round trip to the file.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return open(Uri.fromFile(file));
    }

    private PipActivity open(Uri data) {
        Intent intent = new Intent(context, PipActivity.class).setData(data);
        // The photo arrives as the intent's data URI; setup() runs the lifecycle through resume
        // before the looper is drained.
        PipActivity activity = Robolectric.buildActivity(PipActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private SharedPreferences prefs() {
        // Same preferences file and mode in which the test sets and later reads needForTut.
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with metaState 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A one-finger drag from the middle of the view, sent to the screen as a real touch. */
    private static void drag(PipActivity activity, View view, float dx, float dy) {
        // x0 is half the view's width, so the drag starts at the view's centre.
        touch(activity, view, view.getWidth() / 2f, dx, dy);
    }

    /** Taps the blur bar at its left end (radius 0), through the screen. */
    private static void tapBarStart(PipActivity activity) {
        // x0 = 1 with no movement is a tap 1 px in from the bar's left end.
        touch(activity, activity.findViewById(R.id.seekbar), 1, 0, 0);
    }

    private static void touch(PipActivity activity, View view, float x0, float dx, float dy) {
        int[] at = new int[2];
        // Location in the window plus x0 and half the height gives the point in the decor view's
        // coordinates.
        view.getLocationInWindow(at);
        float x = at[0] + x0, y = at[1] + view.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        // Down, one move by (dx, dy), and up at the moved point; the looper is drained once after
        // all three.
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        screen.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + dx, y + dy));
        idle();
    }

    private static void click(View root, int id) {
        // performClick runs the listener directly; the idle applies anything it posts.
        root.findViewById(id).performClick();
        idle();
    }

    private static void click(PipActivity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void pickItem(PipActivity activity, int position) {
        RecyclerView vault = activity.findViewById(R.id.res_vault);
        // Needs the item at that position to be bound and laid out, or
        // findViewHolderForAdapterPosition returns null.
        vault.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static Bitmap render(View view) {
        // Software draw of the view as it appears, including masks and backgrounds, into a bitmap
        // of its size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Drawable.ConstantState art(int id) {
        // Drawables loaded from the same resource share one ConstantState, so assertSame on it
        // tells which art a view is showing.
        return context.getDrawable(id).getConstantState();
    }

    @Test
    public void backgroundIsBlurredCopyAndBarReblursIt() throws Exception {
        PipActivity activity = launch(true);
        ImageView bg = activity.findViewById(R.id.img_bg);
        ImageView main = activity.findViewById(R.id.img_main);
        // (95, 100) lies 5 px left of the red/blue seam: pure red in the photo.
        assertEquals(Color.RED, bitmapOf(main).getPixel(95, 100));
        int seam = bitmapOf(bg).getPixel(95, 100);
        // In the blurred copy, blue from across the seam pulls red below 200 and raises blue above
        // 55.
        assertTrue(Color.red(seam) < 200 && Color.blue(seam) > 55);

        click(activity, R.id.btn_bg);
        SeekBar bar = activity.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Radius 0 means no blur, so the background pixel next to the seam is pure red again.
        tapBarStart(activity);
        assertEquals(0, bar.getProgress());
        assertEquals(Color.RED, bitmapOf(bg).getPixel(95, 100));
    }

    @Test
    public void pickingFrameTwoSetsItsArtMaskAndHint() throws Exception {
        PipActivity activity = launch(true);
        View frame = activity.findViewById(R.id.pip_frame);
        // The first frame's round mask hides the photo near the corner.
        assertEquals(0, Color.alpha(render(frame).getPixel(40, 40)));

        // Adapter position 1 is frame two; position 0 is the first frame.
        pickItem(activity, 1);
        assertSame(art(R.drawable.f2), activity.findViewById(R.id.frame_image).getBackground().getConstantState());
        // The new frame stays in place, untransformed.
        View layer = activity.findViewById(R.id.pip_frame_layout);
        assertEquals(0f, layer.getTranslationX(), 0f);
        assertEquals(0f, layer.getTranslationY(), 0f);
        // The square mask of frame 2 shows it there, and still hides the very corner.
        Bitmap shown = render(frame);
        // (40, 40) is shown in red under the square mask, while (5, 5) stays fully transparent.
        assertEquals(Color.RED, shown.getPixel(40, 40));
        assertEquals(0, Color.alpha(shown.getPixel(5, 5)));
        click(activity, R.id.radio_image);
        // Image mode shows the hint art that belongs to frame two.
        assertSame(art(R.drawable.fs2), activity.findViewById(R.id.img_hint).getBackground().getConstantState());
    }

    @Test
    public void dragMovesFrameInFrameModeAndPhotoInImageMode() throws Exception {
        PipActivity activity = launch(true);
        View layer = activity.findViewById(R.id.pip_frame_layout);
        View photo = activity.findViewById(R.id.img_main);

        drag(activity, layer, 30, 40);
        // Frame mode is the starting mode: the frame layer follows the drag within 0.5 px, and the
        // photo does not move.
        assertEquals(30f, layer.getTranslationX(), 0.5f);
        assertEquals(40f, layer.getTranslationY(), 0.5f);
        assertEquals(0f, photo.getTranslationX(), 0f);

        click(activity, R.id.radio_image);
        // In image mode only the photo moves; the frame keeps its earlier 30 px offset.
        drag(activity, photo, -20, 10);
        assertEquals(-20f, photo.getTranslationX(), 0.5f);
        assertEquals(10f, photo.getTranslationY(), 0.5f);
        assertEquals(30f, layer.getTranslationX(), 0.5f);
    }

    /** GPUImage whose filters paint the picture green, so a filtered copy differs from the photo. */
    @Implements(GPUImage.class)
    public static class GreenGPUImage {
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            // Returns a mutable copy erased to green, so any filtered pixel reads as Color.GREEN.
            Bitmap green = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            green.eraseColor(Color.GREEN);
            return green;
        }
    }

    @Test
    @Config(shadows = GreenGPUImage.class)
    public void backgroundEffectChangesOnlyBackgroundAndIndexZeroRestores() throws Exception {
        PipActivity activity = launch(true);
        ImageView bg = activity.findViewById(R.id.img_bg);
        ImageView main = activity.findViewById(R.id.img_main);
        Bitmap photo = bitmapOf(main);
        Bitmap firstBg = bitmapOf(bg);

        click(activity, R.id.btn_effect);
        click(activity, R.id.radio_background);
        // With background selected, effect 1 paints only the background; assertSame shows that the
        // photo view still holds the same Bitmap object.
        pickItem(activity, 1);
        Bitmap effectBg = bitmapOf(bg);
        assertEquals(Color.GREEN, effectBg.getPixel(95, 100));
        assertSame(photo, bitmapOf(main));

        click(activity, R.id.radio_foreground);
        // Index 0 with foreground selected changes neither layer; with both selected it puts a new
        // background back.
        pickItem(activity, 0);
        assertSame(photo, bitmapOf(main));
        assertSame(effectBg, bitmapOf(bg));
        click(activity, R.id.radio_both);
        pickItem(activity, 0);
        assertNotSame(effectBg, bitmapOf(bg));
        // The restored background matches the first blurred copy at the sampled pixel.
        assertEquals(firstBg.getPixel(95, 100), bitmapOf(bg).getPixel(95, 100));
        // The blur bar then re-blurs the unfiltered photo.
        click(activity, R.id.btn_bg);
        tapBarStart(activity);
        // Re-blurring at radius 0 gives pure red, so the bar now works from the unfiltered photo,
        // not from the green copy.
        assertEquals(Color.RED, bitmapOf(bg).getPixel(95, 100));
    }

    @Test
    public void saveWritesJpegWithLogoAndStartsShare() throws Exception {
        PipActivity activity = launch(true);
        click(activity, R.id.btn_save);

        // The share screen is started for a result; its extras carry the source screen and the
        // saved path.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("pip", share.getStringExtra("view"));
        File saved = new File(share.getStringExtra("uri"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Mosaic Photo Effects");
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));

        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // savedBitmap is the static capture without the logo, with the same width as the JPEG.
        Bitmap capture = PipActivity.savedBitmap;
        assertEquals(capture.getWidth(), jpeg.getWidth());
        // The logo's light ground sits 10 px in from the bottom-right corner, over the blue
        // background of the capture.
        int x = jpeg.getWidth() - 70, y = jpeg.getHeight() - 13;
        // JPEG is lossy, so the checks use thresholds: light over 180 in the file against blue
        // under 100 in the capture.
        assertTrue(Color.red(jpeg.getPixel(x, y)) > 180);
        assertTrue(Color.red(capture.getPixel(x, y)) < 100);

        // A picture that cannot be written is reported, and no share screen opens.
        blockSaveFolder();
        click(activity, R.id.btn_save);
        assertEquals(activity.getString(R.string.error_on_save), ShadowToast.getTextOfLatestToast());
        // null means that no share screen was requested after the failed write.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void firstRunWalksTutorialAndSecondRunShowsNone() throws Exception {
        // launch(false) leaves the flag unset, so the tutorial fragment is attached.
        PipActivity activity = launch(false);
        TutorialFragment tutorial = (TutorialFragment) activity.getFragmentManager()
                .findFragmentById(R.id.tutorial_container);
        assertNotNull(tutorial);
        View steps = tutorial.getView();

        // Each step's control must be visible before it is tapped, so the steps run in the
        // tutorial's order, each step then doing the action the step asks for.
        tap(steps, R.id.radio_frame);
        drag(activity, activity.findViewById(R.id.pip_frame_layout), 10, 10);
        tap(steps, R.id.radio_image);
        drag(activity, activity.findViewById(R.id.img_main), 10, 10);
        tap(steps, R.id.btn_bg);
        tapBarStart(activity);
        tap(steps, R.id.btn_effect);
        // After the effect step, the third instruction panel is showing.
        assertEquals(View.VISIBLE, steps.findViewById(R.id.lay_inst3).getVisibility());
        tap(steps, R.id.btn_nxt);

        // Finishing stores false and removes the fragment; the second launch reads the flag and
        // attaches no tutorial.
        assertFalse(prefs().getBoolean("needForTut", true));
        assertNull(activity.getFragmentManager().findFragmentById(R.id.tutorial_container));
        PipActivity second = launch(false);
        assertNull(second.getFragmentManager().findFragmentById(R.id.tutorial_container));
    }

    /** Taps a tutorial control, which must be showing. */
    private static void tap(View steps, int id) {
        // Fails if the control is hidden, which catches a step shown out of order.
        assertEquals(View.VISIBLE, steps.findViewById(id).getVisibility());
        click(steps, id);
    }

    @Test
    public void unreadableImageClosesScreenWithToast() {
        // The path does not exist, so decoding fails; the screen must finish and toast picUpImg.
        PipActivity activity = open(Uri.fromFile(new File("/no/such/photo.jpg")));
        assertTrue(activity.isFinishing());
        assertEquals(context.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoFingersScaleAndRotateFrameAndCloseStickerPanel() throws Exception {
        PipActivity activity = launch(true);
        click(activity, R.id.btn_smiley);
        View stickers = activity.findViewById(R.id.sticker_bottom);
        View layer = activity.findViewById(R.id.pip_frame_layout);
        long now = SystemClock.uptimeMillis();
        // The first finger goes down at (100, 100) directly on the frame layer; the sticker panel
        // is still open.
        layer.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        assertEquals(View.VISIBLE, stickers.getVisibility());
        // The pointer index 1 is shifted into the action, so the second finger goes down 40 px to
        // the right of the first and the sticker panel closes.
        layer.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                now, 140, 100));
        assertEquals(View.GONE, stickers.getVisibility());
        // The second finger swings from 40 px right of the first to 80 px below it.
        layer.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, now, 100, 180));
        // The finger distance grows from 40 to 80 px: scale 2. The angle turns from 0° (to the
        // right) to 90° (below, as y grows downward): rotation 90. The first finger stays still,
        // so there is no translation.
        assertEquals(2f, layer.getScaleX(), 0.01f);
        assertEquals(2f, layer.getScaleY(), 0.01f);
        assertEquals(90f, layer.getRotation(), 0.1f);
        assertEquals(0f, layer.getTranslationX(), 0f);
    }

    private static MotionEvent twoFingers(int action, long downTime, float x1, float y1) {
        // Pointer ids 0 and 1; the first pointer always sits at (100, 100).
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = 100;
        at[1].x = x1;
        at[1].y = y1;
        // Arguments after the coordinates: metaState 0, buttonState 0, x and y precision 1,
        // deviceId 0, edgeFlags 0, source 0, flags 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
