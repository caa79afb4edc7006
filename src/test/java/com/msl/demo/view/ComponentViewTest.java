/*
 * Robolectric tests that drive MosaicActivity's sticker controls and check the outcome by drawing
 * views into bitmaps. Each test builds a fresh activity through addSmiley, which stores it in the
 * activity field and returns the one ComponentView it added. idle must run after each click or
 * touch so that work posted on the main looper finishes before the next assertion. centrePixel and
 * touch are the shared helpers for reading a drawn colour and tapping a view's centre.
 */
package com.msl.demo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.TestImages;
import com.ixlarel.mosaicphotoeffects.main.MosaicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Stickers in MosaicActivity: the tabbed picker, adding one, and its alpha and hue bars. */
@RunWith(RobolectricTestRunner.class)
public class ComponentViewTest {

    /**
     * Set by addSmiley and read by the tests afterwards, so a test must call addSmiley before
     * using it.
     */
    private MosaicActivity activity;

    /**
     * Advances the paused main looper by 100 ms so posted runnables and short delays run; anything
     * scheduled further out stays pending.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens Mosaic on one picture, opens the sticker picker, picks the first sticker of tab 2. */
    private ComponentView addSmiley() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        // Writes a 300 by 300 grey picture into the cache directory and passes its file URI under
        // the imageUriArr extra.
        uris.add(Uri.fromFile(TestImages.writeImage(new File(app.getCacheDir(), "m.jpg"), Color.GRAY, 300, 300)));
        Intent intent = new Intent(app, MosaicActivity.class).putParcelableArrayListExtra("imageUriArr", uris);
        activity = Robolectric.buildActivity(MosaicActivity.class, intent).setup().get();
        idle();
        activity.findViewById(R.id.rel_Sticker).performClick();
        idle();

        // The TabHost's first child is taken as the row of tab views; the tab indices below are
        // positions in that row.
        ViewGroup tabs = (ViewGroup) ((TabHost) activity.findViewById(R.id.tabhost)).getChildAt(0);
        RecyclerView strip = activity.findViewById(R.id.sticker_recyclerview);
        // Kept to prove later that switching tabs installs a new adapter object rather than
        // refilling this one.
        RecyclerView.Adapter monsters = strip.getAdapter();
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(2).performClick();
        idle();
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());
        assertTrue(strip.getAdapter() != monsters);
        // Tab 2's strip is expected to hold exactly 22 stickers.
        assertEquals(22, strip.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null if position 0 is not laid out, which would
        // throw a NullPointerException here.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // The layer must hold exactly one child after the tap, so that child is the new sticker.
        ViewGroup layer = activity.findViewById(R.id.txt_stkr_rel);
        assertEquals(1, layer.getChildCount());
        return (ComponentView) layer.getChildAt(0);
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its own size and reads the middle pixel;
     * createBitmap throws on a 0 width or height, so the view must already be laid out.
     */
    private static int centrePixel(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /**
     * Sends a DOWN and then an UP 10 ms later at the view's centre, in view-local coordinates, so
     * the view receives a tap.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    @Test
    public void tabSwapsStripAndTapAddsCentredSticker() throws Exception {
        ComponentView sticker = addSmiley();
        View canvas = activity.findViewById(R.id.rel_main);
        // 140 dp converted to pixels; at density 1.0 that is 140 px, with 1 px tolerance for
        // rounding.
        assertEquals(140 * activity.getResources().getDisplayMetrics().density, sticker.getWidth(), 1);
        // The sticker's centre, its x plus half its width, must match the canvas centre within 1
        // px.
        assertEquals(canvas.getWidth() / 2f, sticker.getX() + sticker.getWidth() / 2f, 1);
        assertEquals(canvas.getHeight() / 2f, sticker.getY() + sticker.getHeight() / 2f, 1);
        Bitmap s1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.s1);
        // Compared with the centre pixel of drawable s1, so the first sticker of tab 2 is expected
        // to show s1 with its middle colour unchanged.
        assertEquals(s1.getPixel(s1.getWidth() / 2, s1.getHeight() / 2), centrePixel(sticker));
    }

    @Test
    public void touchedStickerShowsBarsThatChangeItsDrawing() throws Exception {
        ComponentView sticker = addSmiley();
        // Taken before any bar moves, as the reference that the hue change must differ from.
        int before = centrePixel(sticker);
        touch(sticker);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbar_container).getVisibility());
        SeekBar alpha = activity.findViewById(R.id.alpha_seekBar);
        SeekBar hue = activity.findViewById(R.id.hue_seekBar);
        // The bars start untouched: alpha at its full 255 and hue at 0.
        assertEquals(255, alpha.getProgress());
        assertEquals(0, hue.getProgress());

        alpha.setProgress(100);
        // Alpha progress 100 should give the centre pixel an alpha of about 100, within 2 for
        // rounding in blending.
        assertEquals(100, Color.alpha(centrePixel(sticker)), 2);
        // Alpha goes back to 255 first, so the hue check below sees an opaque pixel and any
        // difference from before comes from hue alone.
        alpha.setProgress(255);
        hue.setProgress(180);
        int turned = centrePixel(sticker);
        assertEquals(255, Color.alpha(turned));
        assertNotEquals(before, turned);
        // The view keeps the hue progress it was given.
        assertEquals(180, sticker.getHueProg());
    }
}
