/*
 * Checks the saved-pictures screen against the public DCIM "Mosaic Photo Effects" folder. Tests
 * write pictures there with set modification times, start the screen and wait until its grid has
 * an adapter. They then read the cells' bitmaps, the empty-folder views and the intent a tapped
 * cell starts.
 */
package com.ixlarel.mosaicphotoeffects.blureffects;

import static com.ixlarel.mosaicphotoeffects.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.TestImages;
import com.ixlarel.mosaicphotoeffects.ppe.ShareImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedHistoryActivityTest {

    /**
     * The same folder that TestImages.blockSaveFolder replaces.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "Mosaic Photo Effects");

    /** Starts History and waits for its loading dialog, which a worker dismisses after 1 s. */
    private SavedHistoryActivity start() throws InterruptedException {
        SavedHistoryActivity activity = Robolectric.buildActivity(SavedHistoryActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // The adapter is set only after loading finishes; waitFor allows up to about 10 s.
        waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    private static ImageView cell(GridView grid, int i) {
        // Each cell is a ViewGroup whose first child is the ImageView. Children exist only for
        // cells that have been laid out.
        return (ImageView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
    }

    @Test
    public void listsSavedPicturesNewestFirstAndOpensOneInShare() throws Exception {
        // Written newest first, so neither the order of writing nor of names gives the answer.
        File newest = TestImages.writeImage(new File(folder, "Blur_1.png"), Color.GREEN, 50, 50);
        File middle = TestImages.writeImage(new File(folder, "Photo_3.png"), Color.BLUE, 50, 50);
        File oldest = TestImages.writeImage(new File(folder, "Photo_2.png"), Color.RED, 50, 50);
        // Times are in milliseconds. Sorting by name would give green, red, blue; only these times
        // give green, blue, red.
        newest.setLastModified(3000000L);
        middle.setLastModified(2000000L);
        oldest.setLastModified(1000000L);

        SavedHistoryActivity activity = start();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getChildCount());
        assertEquals(Color.GREEN, TestImages.bitmapOf(cell(grid, 0)).getPixel(5, 5));
        assertEquals(Color.BLUE, TestImages.bitmapOf(cell(grid, 1)).getPixel(5, 5));
        assertEquals(Color.RED, TestImages.bitmapOf(cell(grid, 2)).getPixel(5, 5));
        // The empty-folder message stays hidden while pictures are listed.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rel_text).getVisibility());

        cell(grid, 0).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // "histry" is the exact string the share screen is given.
        assertEquals("histry", share.getStringExtra("view"));
        assertEquals(newest.getAbsolutePath(), share.getStringExtra("uri"));
    }

    @Test
    public void emptyFolderShowsTheMessage() throws Exception {
        // The folder exists but holds no files, so the adapter's count is 0.
        folder.mkdirs();
        SavedHistoryActivity activity = start();
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridView)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_text).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_image).getVisibility());
    }
}
