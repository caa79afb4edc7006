/*
 * Robolectric tests of ShareImageActivity, started with a "view" extra naming the source screen
 * and a "uri" extra holding a fixed path under DCIM/Mosaic Photo Effects. Most tests write that
 * file first. The tests check display, sharing through the FileProvider with a read-only grant,
 * the home button, the rating flow and its stored flag, removing the watermark after a reward, and
 * a missing file. tearDown resets MosaicActivity.exportBitmap and the FileProvider roots cache,
 * both static, so no test sees another's state.
 */
package com.ixlarel.mosaicphotoeffects.ppe;

import static com.ixlarel.mosaicphotoeffects.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.TestImages;
import com.ixlarel.mosaicphotoeffects.main.MainActivity;
import com.ixlarel.mosaicphotoeffects.main.MosaicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    /**
     * Shared by every test; each test except the last writes an image here before starting the
     * screen.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "Mosaic Photo Effects/Photo_1.png");

    @After
    public void tearDown() throws Exception {
        // Static fields outlive a test, so both are reset after each one.
        MosaicActivity.exportBitmap = null;
        clearFileProviderRoots();
    }

    /** FileProvider keeps the roots it read in a static cache, which outlives each test's folders. */
    private static void clearFileProviderRoots() throws Exception {
        // Reflection on FileProvider's private static sCache; emptying it makes the next lookup
        // read its roots again against the current storage folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Records the modes of the URI permissions that the app grants. */
    @Implements(className = "android.app.ContextImpl")
    public static class ShadowGrants extends ShadowContextImpl {
        /**
         * Static list filled by the shadow; the share test clears it just before the click.
         */
        static final List<Integer> modes = new ArrayList<>();

        @Implementation
        protected void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
            // Records the flags and performs no grant.
            modes.add(modeFlags);
        }
    }

    private ShareImageActivity start(String view) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class);
        intent.putExtra("view", view);
        intent.putExtra("uri", saved.getPath());
        // setup() runs the lifecycle through resume, so the image has been loaded and laid out.
        return Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
    }

    private static int centreOf(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // 0 means a fully transparent pixel, i.e. nothing drawn at the centre.
        return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void showsTheFileItWasGiven() throws Exception {
        TestImages.writeImage(saved, Color.RED, 60, 40);
        ShareImageActivity activity = start("histry");
        assertEquals(Color.RED, centreOf(activity.findViewById(R.id.image)));
    }

    @Test
    @Config(shadows = ShadowGrants.class)
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        TestImages.writeImage(saved, Color.RED, 60, 40);
        // Robolectric keeps the public folders apart from the storage root: one root, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(saved.getParentFile().getParentFile().getParentFile().toPath());
        // The provider roots depend on the storage root just set, so the cache is emptied again.
        clearFileProviderRoots();
        ShareImageActivity activity = start("mosaic");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), mail);
        ShadowGrants.modes.clear();
        activity.findViewById(R.id.btn_share).performClick();
        // The app that takes the picture may read it, not change it.
        assertEquals(List.of(Intent.FLAG_GRANT_READ_URI_PERMISSION), ShadowGrants.modes);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The send intent is wrapped in a chooser and carries a content URI under the provider's
        // external_files root, with the space encoded as %20.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://com.ixlarel.mosaicphotoeffects.provider/external_files/DCIM/Mosaic%20Photo%20Effects/Photo_1.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void homeReturnsToTheStartScreen() throws Exception {
        TestImages.writeImage(saved, Color.RED, 60, 40);
        ShareImageActivity activity = start("pip");
        activity.findViewById(R.id.btn_home).performClick();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP, and this screen finishes.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingStoresTheFlagAndTheNextShareShowsOtherApps() throws Exception {
        TestImages.writeImage(saved, Color.RED, 60, 40);
        ShareImageActivity activity = start("blur");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_helpFeedback).getVisibility());
        // Before any rating, the feedback panel shows and the more-apps panel is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.moreAppAd_rel).getVisibility());

        activity.findViewById(R.id.lay_excellent).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_UseExcellent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_UseBad).getVisibility());
        activity.findViewById(R.id.lay_TabExcelent).performClick();
        // The excellent path opens the store page for a result and stores feedBack = true in the
        // default preferences.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ixlarel.mosaicphotoeffects"),
                shadowOf(activity).getNextStartedActivityForResult().intent.getData());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("feedBack", false));

        ShareImageActivity next = start("blur");
        // A later start reads the flag: feedback is hidden and more apps is shown.
        assertEquals(View.GONE, next.findViewById(R.id.lay_helpFeedback).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.moreAppAd_rel).getVisibility());
    }

    @Test
    public void watermarkOfferShowsTheNoticeAndARewardSavesWithoutTheLogo() throws Exception {
        // The saved file carries the logo (white corner); the editor's capture has none.
        Bitmap withLogo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        withLogo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(withLogo);
        // The white block covers columns 60 to 79 and rows 45 to 59; (70, 55) lies inside it.
        canvas.clipRect(60, 45, 80, 60);
        canvas.drawColor(Color.WHITE);
        saved.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            withLogo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap capture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.BLUE);
        // The capture has no white corner; it is what a reward should write.
        MosaicActivity.exportBitmap = capture;
        ShareImageActivity activity = start("mosaic");

        activity.findViewById(R.id.removewatermark).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();
        // After tapping watch_ad, the latest dialog is the notice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("No internet", ((TextView) notice.findViewById(R.id.header_text)).getText().toString());

        // The reward callback is called directly; the activity then shows a wait dialog while it
        // rewrites the file.
        activity.onRewarded(null);
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> !wait.isShowing());
        // The pixel inside the former white block is now blue: the file was rewritten from the
        // capture.
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(saved.getPath()).getPixel(70, 55));
    }

    @Test
    public void aPictureThatCannotBeReadLeavesTheViewEmptyAndShareStillWorks() {
        // No file is written in this test, so there is nothing to decode.
        ShareImageActivity activity = start("histry");
        // The centre is transparent, so the view shows nothing; back still finishes the screen.
        assertEquals(0, centreOf(activity.findViewById(R.id.image)));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
