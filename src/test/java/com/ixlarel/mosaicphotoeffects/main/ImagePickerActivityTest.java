/*
 * Tests the multi-photo picker against a fake media store. MediaProvider is registered under the
 * "media" authority and answers every query with the rows in a static list, each a file path and a
 * folder name. The test fills that list and starts the picker, then waits for the folder list. It
 * opens a folder, toggles photos in its grid, and checks what Done passes to MosaicActivity and
 * what Back does.
 */
package com.ixlarel.mosaicphotoeffects.main;

import static com.ixlarel.mosaicphotoeffects.TestImages.writeImage;
import static com.ixlarel.mosaicphotoeffects.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.ixlarel.mosaicphotoeffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /**
     * Static so the provider instance, which Robolectric creates, sees the rows the test adds.
     */
    private static final List<Object[]> rows = new ArrayList<>();

    /** The device's media store: one row (file path, folder name) per image file. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uses the MediaStore column names _data and bucket_display_name. Projection,
            // selection and sort order are ignored, so every query gets all rows in list order.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The fake stores nothing: type lookups and writes return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsFoldersTogglesPhotosAndDoneHandsThemToMosaic() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Two decodable pictures in Camera, one PNG and one JPEG, each 40x30.
        File red = writeImage(new File(dir, "Camera/red.png"), Color.RED, 40, 30);
        File blue = writeImage(new File(dir, "Camera/blue.jpg"), Color.BLUE, 40, 30);
        File broken = new File(dir, "Broken/broken.png");
        broken.getParentFile().mkdirs();
        // Text in a .png file, so Broken has no decodable image.
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes());
        }
        // Clears the list so only these three rows are served.
        rows.clear();
        rows.add(new Object[]{red.getPath(), "Camera"});
        rows.add(new Object[]{broken.getPath(), "Broken"});
        rows.add(new Object[]{blue.getPath(), "Camera"});
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        ListView folders = activity.findViewById(R.id.folder_grid);
        waitFor(() -> folders.getChildCount() > 0);
        // A folder whose only file cannot be decoded is not listed.
        assertEquals(1, folders.getCount());
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.folder_name)).getText().toString());
        // Both Camera rows are counted, even though the broken row lies between them.
        assertEquals("2", ((TextView) folders.getChildAt(0).findViewById(R.id.folder_count)).getText().toString());

        // Done with nothing chosen opens nothing.
        activity.findViewById(R.id.picker_done).performClick();
        // Null means Done started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opens Camera, the only listed folder.
        shadowOf(folders).performItemClick(0);
        GridView grid = activity.findViewById(R.id.gallery_grid);
        waitFor(() -> grid.getChildCount() == 2);
        // The square cell's picture fills it.
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).findViewById(R.id.image_thumb).getHeight());
        // Cell 0 is clicked once and stays chosen; cell 1 is clicked twice, so it is chosen and
        // then unchosen.
        shadowOf(grid).performItemClick(0);
        shadowOf(grid).performItemClick(1);
        shadowOf(grid).performItemClick(1);
        // Lets posted UI updates run before the check marks are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.image_selected).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.image_selected).getVisibility());

        activity.findViewById(R.id.picker_done).performClick();
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MosaicActivity.class.getName(), started.getComponent().getClassName());
        // Done passes the chosen Uris in the "imageUriArr" extra.
        ArrayList<Uri> uris = started.getParcelableArrayListExtra("imageUriArr");
        assertEquals(1, uris.size());
        // MosaicActivity reads each Uri as a file path.
        assertEquals(Color.RED, BitmapFactory.decodeFile(uris.get(0).toString()).getPixel(0, 0));

        // Back leaves the folder's grid for the folder list, then closes the picker.
        activity.onBackPressed();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
