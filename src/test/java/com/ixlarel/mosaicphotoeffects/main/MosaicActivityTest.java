/*
 * Robolectric tests of MosaicActivity that drive it only through its views and through the results
 * it receives. start passes the photo paths in the "imageUriArr" extra, builds the activity and
 * blocks until the mosaic view has a drawable. assertTiles checks that a rendered mosaic uses
 * exactly the given colours on a square tile grid. The tests change the tile size with the seek
 * bar, answer gallery requests, switch blend modes, export and share, and give the activity a file
 * that cannot be decoded.
 */
package com.ixlarel.mosaicphotoeffects.main;

import static com.ixlarel.mosaicphotoeffects.TestImages.bitmapOf;
import static com.ixlarel.mosaicphotoeffects.TestImages.blockSaveFolder;
import static com.ixlarel.mosaicphotoeffects.TestImages.waitFor;
import static com.ixlarel.mosaicphotoeffects.TestImages.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;


import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.ppe.ShareImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MosaicActivityTest {

    /**
     * The Robolectric application supplies the cache folder for the test photos and the context
     * for the launch intent.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private File photo(String name, int color) throws Exception {
        // Each photo is a single solid colour, 80 x 60, so every tile cut from it is that one
        // colour.
        return writeImage(new File(context.getCacheDir(), name), color, 80, 60);
    }

    /** Opens the editor as the picker does and waits for the first mosaic. */
    private MosaicActivity start(File... photos) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File photo : photos) {
            // Uri.parse on a bare path gives a URI with no scheme whose path is the file path.
            uris.add(Uri.parse(photo.getPath()));
        }
        Intent intent = new Intent(context, MosaicActivity.class).putParcelableArrayListExtra("imageUriArr", uris);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the wait.
        MosaicActivity activity = Robolectric.buildActivity(MosaicActivity.class, intent).setup().get();
        ImageView mosaic = activity.findViewById(R.id.imgView);
        waitFor(() -> mosaic.getDrawable() != null);
        return activity;
    }

    /**
     * Every pixel is one of the colours, all of them are used, and a pixel differs from its left or
     * upper neighbour only on a tile edge. Returns whether some edge lies off the 100 px grid.
     */
    private static boolean assertTiles(Bitmap mosaic, int tile, int... colors) {
        // Only the top-left width x width square is read, so this helper assumes a square mosaic;
        // the tests check for a width of 320.
        int w = mosaic.getWidth();
        int[] px = new int[w * w];
        mosaic.getPixels(px, 0, w, 0, 0, w, w);
        boolean[] used = new boolean[colors.length];
        boolean offHundred = false;
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                boolean known = false;
                // A pixel may equal more than one listed colour; every match is marked as used.
                for (int i = 0; i < colors.length; i++) {
                    if (c == colors[i]) {
                        used[i] = known = true;
                    }
                }
                assertTrue("pixel " + x + "," + y + " " + Integer.toHexString(c), known);
                // A colour change between a pixel and its left neighbour must fall on a multiple
                // of the tile. With tile 10, an edge at x = 30 passes (30 % 10 == 0) and sets
                // offHundred because 30 % 100 is 30; with tile 100, the edges at 100, 200 and 300
                // keep it false.
                if (x > 0 && c != px[y * w + x - 1]) {
                    assertEquals(0, x % tile);
                    offHundred |= x % 100 != 0;
                }
                // Vertical edges are held to the tile grid only and do not affect the returned
                // flag.
                if (y > 0 && c != px[(y - 1) * w + x]) {
                    assertEquals(0, y % tile);
                }
            }
        }
        // Each listed colour must appear somewhere, so a mosaic built from only one of the photos
        // fails.
        for (boolean u : used) {
            assertTrue(u);
        }
        return offHundred;
    }

    private static void touch(View view, int action, float x) {
        // Single-pointer event at the given x and the bar's vertical middle, with metaState 0; it
        // is recycled once the bar has handled it.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private IntentForResult pickFromGallery(Activity activity) {
        // The camera/gallery button opens a chooser dialog. Tapping its gallery entry starts a
        // request for a result, which the test then answers through receiveResult.
        activity.findViewById(R.id.rel_camGarly).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gal).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void mosaicIsBuiltFromThePhotosAndReleaseRebuildsItAtTheNewTileSize() throws Exception {
        MosaicActivity activity = start(photo("red.png", Color.RED), photo("blue.png", Color.BLUE));
        ImageView mosaicView = activity.findViewById(R.id.imgView);
        Bitmap first = bitmapOf(mosaicView);
        // With 100 px tiles every edge lies on a multiple of 100, so assertTiles must return false
        // here.
        assertEquals(320, first.getWidth());
        assertFalse(assertTiles(first, 100, Color.RED, Color.BLUE));

        // Dragged to the end (200 - 200 = 0 px) and released: rebuilt with the smallest tile, 10 px.
        SeekBar size = activity.findViewById(R.id.seekbar_size);
        touch(size, MotionEvent.ACTION_DOWN, size.getWidth() / 2f);
        // The move and release land 50 px past the bar's right end, so the thumb is clamped to the
        // end of the bar.
        touch(size, MotionEvent.ACTION_MOVE, size.getWidth() + 50);
        touch(size, MotionEvent.ACTION_UP, size.getWidth() + 50);
        // Identity comparison: the wait ends once the view holds a different Bitmap object,
        // meaning the mosaic was rebuilt.
        waitFor(() -> bitmapOf(mosaicView) != first);
        // True means that some edge is off the 100 px grid, which can only happen once the tiles
        // are smaller than 100 px.
        assertTrue(assertTiles(bitmapOf(mosaicView), 10, Color.RED, Color.BLUE));
    }

    @Test
    public void galleryResultReplacesThePhotoAndNullResultShowsTheError() throws Exception {
        MosaicActivity activity = start(photo("red.png", Color.RED), photo("blue.png", Color.BLUE));
        ImageView photo = activity.findViewById(R.id.img_main);
        File green = photo("green.png", Color.GREEN);

        IntentForResult request = pickFromGallery(activity);
        // The green file's URI comes back as the gallery result; its pixel at (0,0) shows that the
        // photo was replaced.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        assertEquals(Color.GREEN, bitmapOf(photo).getPixel(0, 0));

        request = pickFromGallery(activity);
        // An OK result whose data intent is null must show the picUpImg error dialog and leave the
        // green photo in place.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(activity.getString(R.string.picUpImg), shadowOf(error).getMessage().toString());
        assertEquals(Color.GREEN, bitmapOf(photo).getPixel(0, 0));
    }

    @Test
    public void normalShowsMosaicAndPhotoLayersAnotherBlendTheBlendLayer() throws Exception {
        MosaicActivity activity = start(photo("red.png", Color.RED), photo("blue.png", Color.BLUE));
        View mosaic = activity.findViewById(R.id.imgView);
        View photo = activity.findViewById(R.id.img_main);
        ImageView blend = activity.findViewById(R.id.imgBlend);
        // This opens the blend panel; text_container holds the blend names.
        activity.findViewById(R.id.rel_opcty).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_container).getVisibility());

        activity.findViewById(R.id.img_blend4).performClick();
        // The chosen name reads well on the strip and stands apart from the others.
        int chosen = ((TextView) activity.findViewById(R.id.img_blend4)).getCurrentTextColor();
        int other = ((TextView) activity.findViewById(R.id.img_blend1)).getCurrentTextColor();
        int strip = ((ColorDrawable) activity.findViewById(R.id.blend_scroll).getBackground()).getColor();
        // Contrast ratios: above 4.5 against the strip's background colour, and above 3 against a
        // name that is not chosen.
        assertTrue(ColorUtils.calculateContrast(chosen, strip) > 4.5);
        assertTrue(ColorUtils.calculateContrast(chosen, other) > 3);
        // A blend other than normal shows only the blend layer, with a drawable; the mosaic and
        // the photo are hidden.
        assertEquals(View.VISIBLE, blend.getVisibility());
        assertTrue(blend.getDrawable() != null);
        assertEquals(View.GONE, mosaic.getVisibility());
        assertEquals(View.GONE, photo.getVisibility());

        // Picking the first blend goes back to the mosaic over the photo, and the opacity bar
        // shows again.
        activity.findViewById(R.id.img_blend1).performClick();
        assertEquals(View.GONE, blend.getVisibility());
        assertEquals(View.VISIBLE, mosaic.getVisibility());
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbar_Opacty).getVisibility());
    }

    @Test
    public void doneWritesPngWithLogoAndStartsShare() throws Exception {
        MosaicActivity activity = start(photo("red.png", Color.RED), photo("blue.png", Color.BLUE));
        activity.findViewById(R.id.btn_done).performClick();
        // Saving finishes asynchronously, so the test polls with peek, which leaves the intent
        // queued for the get on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();

        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("mosaic", share.getStringExtra("view"));
        File saved = new File(share.getStringExtra("uri"));
        // The file lands in the public DCIM folder under "Mosaic Photo Effects".
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Mosaic Photo Effects"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(320, png.getWidth());
        // The logo's bottom-right corner is 10 px in from the picture's; the screen capture has none.
        int logo = activity.getResources().getColor(R.color.mosaic_color);
        // 320 - 11 = 309 is the last row and column inside a logo whose bottom-right corner sits
        // 10 px in from the 320 px edge.
        assertEquals(logo, png.getPixel(320 - 11, 320 - 11));
        // exportBitmap is the static capture without the logo, so the same pixel must differ
        // there.
        assertTrue(logo != MosaicActivity.exportBitmap.getPixel(320 - 11, 320 - 11));

        // A picture that cannot be written is reported, and no share screen opens.
        blockSaveFolder();
        activity.findViewById(R.id.btn_done).performClick();
        // A failed write is reported by a toast; the wait polls until the latest toast has that
        // text.
        waitFor(() -> activity.getString(R.string.error_on_save).equals(ShadowToast.getTextOfLatestToast()));
        // The share intent was already taken off the queue by getNextStartedActivity, so null
        // means no new activity started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreadableFileIsLeftOutAndActiveBlendFollowsNewPhoto() throws Exception {
        // A chosen file that cannot be decoded gives no tiles: the mosaic is all the readable photo.
        MosaicActivity activity = start(new File(context.getCacheDir(), "gone.png"), photo("red.png", Color.RED));
        // The return value is ignored, because an all-red mosaic has no edges.
        assertTiles(bitmapOf((ImageView) activity.findViewById(R.id.imgView)), 100, Color.RED);

        // A new photo while a blend is on recomputes the blend from it (the stand-in renderer hands
        // the photo back unfiltered).
        activity.findViewById(R.id.img_blend2).performClick();
        IntentForResult request = pickFromGallery(activity);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("green.png", Color.GREEN))));
        // The blend layer's first pixel is green, so the blend was recomputed from the new photo
        // and not from the red one.
        assertEquals(Color.GREEN, bitmapOf((ImageView) activity.findViewById(R.id.imgBlend)).getPixel(0, 0));
    }
}
